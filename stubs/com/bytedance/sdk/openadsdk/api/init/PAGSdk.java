// Stand-in for the Pangle SDK's PAGSdk: initialization that only keeps the config.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

public final class PAGSdk {
   private static PAGConfig config;

   private PAGSdk() {
   }

   // The caller passes no callback (null), so none is called.
   public static void init(Context context, PAGConfig config, Object callback) {
      PAGSdk.config = config;
   }
}

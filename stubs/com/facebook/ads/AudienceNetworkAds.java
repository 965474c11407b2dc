// Stand-in for the Meta Audience Network SDK's AudienceNetworkAds: initialization that only records the context.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
   private static Context context;

   private AudienceNetworkAds() {
   }

   // Nothing to set up here: no network.
   public static void initialize(Context context) {
      AudienceNetworkAds.context = context.getApplicationContext();
   }
}

// Stand-in for the Google Mobile Ads SDK's AdSize: the anchored adaptive banner size for a width in dp, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
   private final int width;
   private final int height;

   private AdSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   // An anchored banner is 50 dp high whatever its width.
   public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
      return new AdSize(width, 50);
   }

   public int getHeightInPixels(Context context) {
      return Math.round(this.height * context.getResources().getDisplayMetrics().density);
   }
}

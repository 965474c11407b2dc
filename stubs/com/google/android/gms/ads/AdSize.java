// Stand-in for the Google Mobile Ads SDK's AdSize: the anchored adaptive banner size for a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
   private final int width;

   private AdSize(int width) {
      this.width = width;
   }

   public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
      return new AdSize(width);
   }
}

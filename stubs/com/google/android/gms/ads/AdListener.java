// Stand-in for the Google Mobile Ads SDK's AdListener: the banner listener base with onAdClosed.
package com.google.android.gms.ads;

public abstract class AdListener {
   public void onAdClosed() {
   }
}

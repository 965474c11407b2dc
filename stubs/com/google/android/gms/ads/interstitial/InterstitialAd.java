// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads on the main looper; show reports shown, then dismissed; an ad shows once, a second show fails.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {
   private final String adUnitId;
   private final AdRequest request;
   private FullScreenContentCallback fullScreenContentCallback;
   private boolean shown;

   private InterstitialAd(String adUnitId, AdRequest request) {
      this.adUnitId = adUnitId;
      this.request = request;
   }

   // Nothing is fetched: the load succeeds on the main looper with an ad for this unit and request.
   public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
      new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId, request)));
   }

   public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.fullScreenContentCallback = callback;
   }

   // The ad is shown and closed at once; an ad already shown is not shown again.
   public void show(Activity activity) {
      FullScreenContentCallback callback = fullScreenContentCallback;
      if (callback != null && shown) {
         callback.onAdFailedToShowFullScreenContent(new AdError());
      } else if (callback != null) {
         shown = true;
         callback.onAdShowedFullScreenContent();
         callback.onAdDismissedFullScreenContent();
      }
   }
}

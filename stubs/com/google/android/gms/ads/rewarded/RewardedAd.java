// Stand-in for the Google Mobile Ads SDK's RewardedAd: loads on the main looper; show reports shown, the reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
   private final String adUnitId;
   private final AdRequest request;
   private FullScreenContentCallback fullScreenContentCallback;

   private RewardedAd(String adUnitId, AdRequest request) {
      this.adUnitId = adUnitId;
      this.request = request;
   }

   // Nothing is fetched: the load succeeds on the main looper with an ad for this unit and request.
   public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
      new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(adUnitId, request)));
   }

   public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.fullScreenContentCallback = callback;
   }

   // The ad is shown and watched to the end at once: one reward, then it closes.
   public void show(Activity activity, OnUserEarnedRewardListener listener) {
      FullScreenContentCallback callback = fullScreenContentCallback;
      if (callback != null) {
         callback.onAdShowedFullScreenContent();
      }
      listener.onUserEarnedReward(new RewardItem(1));
      if (callback != null) {
         callback.onAdDismissedFullScreenContent();
      }
   }
}

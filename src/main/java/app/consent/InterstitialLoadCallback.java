/*
 * Interstitial load callback whose id picks the activity slot that a result goes into. A loaded ad
 * is stored in that slot and given its full-screen callback: YamsFullScreenCallback with the same
 * id for Yams, or GameAdCallback id 0 for YamsGame. A failed load sets the same slot to null. The
 * owner must be the activity type the id expects, or the cast throws ClassCastException.
 */
package app.consent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.peltetix.yams.Yams;
import net.peltetix.yams.YamsGame;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
   // 0: spare ad of Yams, 1: main ad of Yams, otherwise the ad of YamsGame
   public final int id;
   public final BaseGameActivity owner;

   public InterstitialLoadCallback(BaseGameActivity owner, int id) {
      this.id = id;
      this.owner = owner;
   }

   public final void handleLoadedAd(InterstitialAd ad) {
      int variant = this.id;
      BaseGameActivity activity = this.owner;
      switch (variant) {
         case 0: {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Yams yams = (Yams)activity;
            yams.spareInterstitialAd = ad;
            ad.setFullScreenContentCallback(new YamsFullScreenCallback(yams, 0));
            return;
         }
         case 1: {
            Intrinsics.checkNotNullParameter(ad, "interstitialAd");
            Yams yams = (Yams)activity;
            yams.interstitialAd = ad;
            ad.setFullScreenContentCallback(new YamsFullScreenCallback(yams, 1));
            return;
         }
         default:
            ((YamsGame)activity).interstitialAd = ad;
            // Passing this lets GameAdCallback reach the YamsGame through owner when the ad is
            // shown or dismissed.
            ad.setFullScreenContentCallback(new GameAdCallback(this, 0));
      }
   }

   public final void onAdFailedToLoad(LoadAdError error) {
      int variant = this.id;
      BaseGameActivity activity = this.owner;
      switch (variant) {
         case 0:
            Intrinsics.checkNotNullParameter(error, "adError");
            ((Yams)activity).spareInterstitialAd = null;
            return;
         case 1:
            Intrinsics.checkNotNullParameter(error, "loadAdError");
            ((Yams)activity).interstitialAd = null;
            return;
         default:
            ((YamsGame)activity).interstitialAd = null;
      }
   }

   /**
    * Every id routes to handleLoadedAd, which does the per-id dispatch.
    */
   public final void onAdLoaded(Object ad) {
      switch (this.id) {
         case 0:
            this.handleLoadedAd((InterstitialAd)ad);
            return;
         case 1:
            this.handleLoadedAd((InterstitialAd)ad);
            return;
         default:
            this.handleLoadedAd((InterstitialAd)ad);
      }
   }
}

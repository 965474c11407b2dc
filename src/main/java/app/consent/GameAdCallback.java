/*
 * Full-screen content callback that a load callback attaches to a YamsGame ad, and that reaches
 * the game through that load callback. For the interstitial, showing empties
 * YamsGame.interstitialAd, and dismissal loads a replacement unless ads were removed, then resets
 * the game. For the rewarded ad, dismissal empties YamsGame.rewardedAd, and the show and failure
 * events do nothing.
 */
package app.consent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.peltetix.yams.YamsGame;

public final class GameAdCallback extends FullScreenContentCallback {
   // 0 follows an interstitial load callback, anything else a rewarded one
   public final int id;
   public final AdLoadCallback owner;

   public GameAdCallback(AdLoadCallback owner, int id) {
      this.id = id;
      this.owner = owner;
   }

   public final void onAdDismissedFullScreenContent() {
      int variant = this.id;
      AdLoadCallback callback = this.owner;
      switch (variant) {
         case 0: {
            InterstitialLoadCallback loadCallback = (InterstitialLoadCallback)callback;
            BaseGameActivity activity = (YamsGame)loadCallback.owner;
            int state = YamsGame.DEFAULT_VALUE;
            if (!activity.getBillingHelper().hasRemovedAds()) {
               String adUnitId = "ca-app-pub-0000000000000000/0000000000";
               // Load callback id 2 takes the YamsGame branch of InterstitialLoadCallback, so the
               // new ad is stored in interstitialAd and gets a fresh GameAdCallback.
               InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(activity, 2));
            }

            ((YamsGame)loadCallback.owner).resetGame();
            return;
         }
         default:
            ((RewardedLoadCallback)callback).game.rewardedAd = null;
      }

   }

   /**
    * The ad stays in its slot after a show failure; the game is reset as on a dismissal.
    */
   public final void onAdFailedToShowFullScreenContent(AdError error) {
      switch (this.id) {
         case 0:
            ((YamsGame)((InterstitialLoadCallback)this.owner).owner).resetGame();
            return;
         default:
            return;
      }
   }

   public final void onAdShowedFullScreenContent() {
      switch (this.id) {
         case 0:
            ((YamsGame)((InterstitialLoadCallback)this.owner).owner).interstitialAd = null;
            return;
         default:
            return;
      }

   }
}

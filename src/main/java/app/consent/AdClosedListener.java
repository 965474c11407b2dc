/*
 * Action run after a Yams interstitial closes, reached through the activity's pendingAction. Both
 * variants request the next interstitial before navigating. The resume variant opens YamsGame with
 * the Resume extra true and Online false.
 */
package app.consent;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import net.peltetix.yams.Yams;
import net.peltetix.yams.YamsGame;

public final class AdClosedListener extends AdListener {
   // 0 starts a new game after the ad, anything else resumes the saved one
   public final int id;
   public final Yams activity;

   public AdClosedListener(Yams activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   public final void onAdClosed() {
      int variant = this.id;
      Yams yams = this.activity;
      switch (variant) {
         case 0: {
            int[] icons = Yams.diceIcons;
            // Requested before the game starts so that an ad can be loading while the player is
            // away from the menu.
            yams.loadInterstitialAd();
            yams.startGame();
            return;
         }
         default: {
            int[] icons = Yams.diceIcons;
            yams.loadInterstitialAd();
            Intent intent = new Intent();
            intent.setClass(yams, YamsGame.class);
            intent.putExtra("net.peltetix.yams.Resume", true);
            intent.putExtra("net.peltetix.yams.Online", false);
            yams.startActivity(intent);
            return;
         }
      }
   }
}

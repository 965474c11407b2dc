/*
 * Button listener for YamsGame dialogs. The purchase branch starts the billing flow for the
 * "ten_rolls_multiple" product before dismissing. The other branch dismisses first, then shows the
 * game's rewarded ad and sends the reward to TaskCallbacks id 17.
 */
package app.consent;

import android.content.DialogInterface;

import callbacks.TaskCallbacks;

import com.google.android.gms.ads.rewarded.RewardedAd;

import net.peltetix.yams.YamsGame;

public final class GameDialogClickListener implements DialogInterface.OnClickListener {
   // 0 buys extra rolls, anything else shows the rewarded ad
   public final int id;
   public final YamsGame game;

   public GameDialogClickListener(YamsGame game, int id) {
      this.id = id;
      this.game = game;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch (this.id) {
         case 0: {
            int state = YamsGame.DEFAULT_VALUE;
            YamsGame yamsGame = this.game;
            yamsGame.billingHelper.launchBillingFlow(yamsGame, "ten_rolls_multiple");
            dialog.dismiss();
            return;
         }
         default: {
            int state = YamsGame.DEFAULT_VALUE;
            YamsGame yamsGame = this.game;
            dialog.dismiss();
            RewardedAd ad = yamsGame.rewardedAd;
            // With no rewarded ad loaded, the button only closes the dialog.
            if (ad != null) {
               ad.show(yamsGame, new TaskCallbacks(yamsGame, 17));
            }
            return;
         }
      }
   }
}

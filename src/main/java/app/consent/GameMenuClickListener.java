/*
 * Button listener for YamsGame menus that performs a game action and then dismisses the dialog. Id
 * 0 starts a turn, id 1 clears the combination at the selected position, id 2 rolls the dice and
 * uses up a stored extra roll, and other ids only dismiss.
 */
package app.consent;

import android.content.DialogInterface;

import net.peltetix.yams.YamsGame;

public final class GameMenuClickListener implements DialogInterface.OnClickListener {
   public final int id;
   public final YamsGame game;

   public GameMenuClickListener(YamsGame game, int id) {
      this.id = id;
      this.game = game;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch (this.id) {
         case 0: {
            int state = YamsGame.DEFAULT_VALUE;
            YamsGame yamsGame = this.game;
            yamsGame.startTurn();
            dialog.dismiss();
            return;
         }
         case 1: {
            YamsGame yamsGame = this.game;
            // Uses the game's selectedPosition at the moment of the click, not when the dialog was
            // built.
            yamsGame.clearCombination(yamsGame.selectedPosition);
            dialog.dismiss();
            return;
         }
         case 2: {
            int state = YamsGame.DEFAULT_VALUE;
            YamsGame yamsGame = this.game;
            yamsGame.rollDice(true);
            // one stored extra roll is consumed
            int extraRolls = yamsGame.prefs.getInt("preference_extra_rolls", 0);
            // The stored count is read, lowered by one and written back; for example, 3 stored
            // extra rolls become 2.
            yamsGame.prefs.edit().putInt("preference_extra_rolls", extraRolls - 1).apply();
            dialog.dismiss();
            return;
         }
         default:
            dialog.dismiss();
      }
   }
}

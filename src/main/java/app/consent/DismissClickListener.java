/*
 * Dialog button listener that only dismisses its dialog. Every id, including id 2 used by the
 * sign-in prompt's cancel button, behaves identically.
 */
package app.consent;

import android.content.DialogInterface;

import net.peltetix.yams.Yams;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public final int id;

   public DismissClickListener(int id) {
      this.id = id;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch (this.id) {
         case 0: {
            int[] icons = Yams.diceIcons;
            dialog.dismiss();
            return;
         }
         case 1: {
            int[] icons = Yams.diceIcons;
            dialog.dismiss();
            return;
         }
         case 2:
            dialog.dismiss();
            return;
         default:
            dialog.dismiss();
      }
   }
}

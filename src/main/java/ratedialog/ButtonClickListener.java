/*
 * Sends a click on a rate dialog button to the builder's positive or negative DialogInterface
 * listener, together with the dialog and the matching button constant.
 */
package ratedialog;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
   public final int kind;
   public final DialogBuilder builder;
   public final RateDialog dialog;

   public ButtonClickListener(DialogBuilder builder, RateDialog dialog, int kind) {
      this.kind = kind;
      this.builder = builder;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // Kind 0 is the positive button; every other kind, such as the 2 that DialogBuilder passes,
      // goes to the negative listener.
      switch(this.kind) {
      case 0:
         this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
         break;
      default:
         this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
      }

   }
}

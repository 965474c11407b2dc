/*
 * Dismisses the held rate dialog on any click of its view; DialogBuilder uses it for a negative
 * button that has no listener.
 */
package ratedialog;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
   public final RateDialog dialog;

   public DismissOnClickListener(RateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}

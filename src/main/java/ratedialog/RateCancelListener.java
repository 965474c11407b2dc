/*
 * When the rate dialog is cancelled, resets the rating counters and records an ask-later time in
 * preferences file "f". It then closes the dialog and the host activity if a host is registered.
 */
package ratedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.consent.YamsHolder;

import net.peltetix.yams.Yams;

public final class RateCancelListener implements DialogInterface.OnCancelListener {
   public final Context context;

   public RateCancelListener(Yams context) {
      this.context = context;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      Context context = this.context;
      // Matches RateClickListener's ask-later branch: both counters are removed, and the current
      // time in milliseconds is stored as ard_ask_later_date.
      SharedPreferences.Editor editor = context.getSharedPreferences("f", 0).edit();
      editor.remove("ard_install_date");
      editor.remove("ard_launch_times");
      editor.apply();
      SharedPreferences.Editor laterEditor = context.getSharedPreferences("f", 0).edit();
      laterEditor.putLong("ard_ask_later_date", System.currentTimeMillis());
      laterEditor.apply();
      YamsHolder host = RateState.host;
      // With no host in RateState, the preferences are still updated but the dialog and activity
      // are left open.
      if (host == null) {
         return;
      }

      dialog.dismiss();
      host.activity.finish();
   }
}

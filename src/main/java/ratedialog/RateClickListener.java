/*
 * Handles clicks from the rating dialogs, with kind deciding whether target is read as a Context
 * or a ChoiceListener. The store and ask-later branches write to the private preferences file "f".
 * The ask-later branch also closes the host activity registered in RateState, when one exists.
 */
package ratedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.consent.YamsHolder;

import kotlin.jvm.internal.Intrinsics;

import choice.ChoiceListener;

public final class RateClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   /**
    * This is a Context for kinds 0 and 1 and a ChoiceListener otherwise; a mismatch throws
    * ClassCastException at the cast.
    */
   public final Object target;

   public RateClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   // kind 0: open the store page, 1: ask later, otherwise: list choice
   @Override
   public void onClick(DialogInterface di, int which) {
      switch (this.kind) {
         case 0: {
            Context context = (Context)this.target;
            String url = Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", context.getPackageName());
            if (!TextUtils.isEmpty((CharSequence)null)) {
               url = null;
            }

            // The opt-out is stored both in preferences and in RateState.optedOutFlag, so the
            // running process sees it without rereading the file.
            SharedPreferences.Editor editor = context.getSharedPreferences("f", 0).edit();
            editor.putBoolean("ard_opt_out", true);
            editor.apply();
            RateState.optedOutFlag = true;
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            // di can be null here, for example when RatingBarListener passes a dialog reference
            // that has already been cleared.
            if (di != null) {
               di.dismiss();
            }
            return;
         }
         case 1: {
            Context context = (Context)this.target;
            SharedPreferences.Editor editor = context.getSharedPreferences("f", 0).edit();
            editor.remove("ard_install_date");
            editor.remove("ard_launch_times");
            editor.apply();
            SharedPreferences.Editor laterEditor = context.getSharedPreferences("f", 0).edit();
            laterEditor.putLong("ard_ask_later_date", System.currentTimeMillis());
            laterEditor.apply();
            YamsHolder host = RateState.host;
            if (host != null) {
               di.dismiss();
               host.activity.finish();
            }
            return;
         }
         default: {
            ChoiceListener listener = (ChoiceListener)this.target;
            // Records the picked index, then reports it as the positive button.
            listener.selectedIndex = which;
            listener.onClick(di, DialogInterface.BUTTON_POSITIVE);
            di.dismiss();
            return;
         }
      }
   }
}

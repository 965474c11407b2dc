/*
 * Billing-manager observer registered by BaseGameActivity. On every update it posts MainThreadTask
 * id 14 to the activity's main looper, and it ignores the observable and argument it receives.
 */
package app.consent;

import android.content.Context;
import android.os.Handler;

import app.base.MainThreadTask;

import java.util.Observable;
import java.util.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class BillingObserver implements Observer {
   public final BaseGameActivity activity;

   public BillingObserver(BaseGameActivity activity) {
      this.activity = activity;
   }

   public final void update(Observable observable, Object arg) {
      Context context = this.activity;
      Intrinsics.checkNotNullParameter(context, "this$0");
      // billing changes may arrive on any thread, react on the main one
      new Handler(context.getMainLooper()).post(new MainThreadTask(context, 14));
   }
}

/*
 * Consent-form dismissal listener that hands control back to the application. When the form
 * closes, it calls runAfterConsent with the stored activity and callback, so the callback reaches
 * the next consent step once the user is done with the form.
 */
package app.consent;

import androidx.fragment.app.FragmentActivity;

import app.mapping.Callback;

import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener;

import net.peltetix.yams.YamsApplication;

import kotlin.jvm.internal.Intrinsics;

public final class AdShowRunnable implements OnConsentFormDismissedListener {
   public final YamsApplication application;
   public final FragmentActivity activity;
   public final Callback callback;

   public AdShowRunnable(YamsApplication application, FragmentActivity activity, Callback callback) {
      this.application = application;
      this.activity = activity;
      this.callback = callback;
   }

   public final void onConsentFormDismissed() {
      int state = YamsApplication.DEFAULT_STATE;
      YamsApplication app = this.application;
      Intrinsics.checkNotNullParameter(app, "this$0");
      FragmentActivity host = this.activity;
      Intrinsics.checkNotNullParameter(host, "$activity");
      app.runAfterConsent(host, this.callback);
   }
}

package app.consent;

import androidx.fragment.app.FragmentActivity;

import app.mapping.Callback;

import consentinfo.ConsentListener;

import net.peltetix.yams.YamsApplication;

import runtime.IntrinsicsKt;

/**
 * Consent listener. When the consent step completes, it asks the application to request consent
 * for the captured activity and callback.
 */
public final class AdShowRunnable implements ConsentListener {
   public final YamsApplication application;
   public final FragmentActivity activity;
   public final Callback callback;

   public AdShowRunnable(YamsApplication application, FragmentActivity activity, Callback callback) {
      this.application = application;
      this.activity = activity;
      this.callback = callback;
   }

   public final void onComplete() {
      // Reading DEFAULT_STATE only makes sure YamsApplication is initialized.
      int state = YamsApplication.DEFAULT_STATE;
      YamsApplication app = this.application;
      IntrinsicsKt.checkNotNullParameter(app, "this$0");
      FragmentActivity host = this.activity;
      IntrinsicsKt.checkNotNullParameter(host, "$activity");
      app.requestConsent(host, this.callback);
   }
}

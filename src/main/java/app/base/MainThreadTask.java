package app.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.UserMessagingPlatform;

import app.consent.AdShowRunnable;
import app.consent.BaseGameActivity;
import net.peltetix.yams.YamsApplication;

/**
 * A task posted to the main thread. Id 14 loads the banner of the activity, 13 shows the privacy
 * options form for the activity, 5 shows the soft keyboard for the view.
 */
public final class MainThreadTask implements Runnable {
    public final Object target;
    public final int id;

    public MainThreadTask(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 14:
                ((BaseGameActivity) target).loadBannerAd();
                return;
            case 13: {
                FragmentActivity activity = (FragmentActivity) target;
                // Once dismissed, the form's listener runs runAfterConsent again.
                AdShowRunnable listener = new AdShowRunnable((YamsApplication) activity.getApplication(), activity, null);
                UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
                return;
            }
            default: {
                View view = (View) target;
                InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(view, 0);
            }
        }
    }
}

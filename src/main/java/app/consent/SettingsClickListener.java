/*
 * Runs the action for one settings entry, picked by the index given when the listener was built.
 * Every click is reported as handled. Some entries open screens: the how-to-play screen, the app's
 * store page, the privacy options form and the billing flow. One asks for confirmation through a
 * dialog whose confirm button forwards to DialogClickListener. Any index above 4 toggles games
 * sign-in.
 */
package app.consent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.billing.BillingManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.ump.UserMessagingPlatform;

import net.peltetix.yams.R;
import net.peltetix.yams.YamsApplication;
import net.peltetix.yams.YamsHowToPlay;
import net.peltetix.yams.YamsPreferences;
import ratedialog.DialogBuilder;

// Handles clicks on the settings entries; the action index selects which entry was clicked.
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final YamsPreferences.SettingsFragment fragment;

    public SettingsClickListener(YamsPreferences.SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        click(preference);
        // Returning true marks the click as consumed, so the preference does no default handling.
        return true;
    }

    public final void click(Preference preference) {
        int action = this.action;
        YamsPreferences.SettingsFragment fragment = this.fragment;
        switch (action) {
            case 0:
                fragment.startActivity(new Intent(fragment.getContext(), YamsHowToPlay.class));
                return;
            case 1:
                DialogBuilder alertDialogBuilder = new DialogBuilder(fragment.requireContext());
                alertDialogBuilder.setTitle(R.string.init);
                alertDialogBuilder.setMessage(R.string.init_content);
                // Only the confirm button does anything; cancel just closes the dialog.
                alertDialogBuilder.setPositiveButton(R.string.btn_confirm, new DialogClickListener(fragment, 2));
                alertDialogBuilder.setNegativeButton(R.string.btn_cancel, null);
                alertDialogBuilder.build().show();
                return;
            case 2:
                BillingManager billingManager = fragment.inAppBillingHelper;
                FragmentActivity activity = fragment.requireActivity();
                // The purchase goes through the fragment's BillingManager under the "remove_ads"
                // product id.
                billingManager.launchBillingFlow(activity, "remove_ads");
                return;
            case 3:
                Activity currentActivity = fragment.getActivity();
                // getActivity is null while the fragment is detached, and in that case the click
                // does nothing.
                YamsApplication yamsApplication = (YamsApplication) (currentActivity != null ? currentActivity.getApplication() : null);
                if (yamsApplication != null) {
                    FragmentActivity requiredActivity = fragment.requireActivity();
                    AdShowRunnable listener = new AdShowRunnable(yamsApplication, requiredActivity, null);
                    UserMessagingPlatform.showPrivacyOptionsForm(requiredActivity, listener);
                    return;
                }
                return;
            case 4:
                Intent intent = new Intent("android.intent.action.VIEW");
                // The store page is built from this app's own package name.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);
                return;
            default:
                // The cast assumes the fragment is hosted by YamsPreferences; any other host
                // throws ClassCastException.
                YamsPreferences yamsPreferences = (YamsPreferences) fragment.getActivity();
                if (yamsPreferences != null) {
                    if (yamsPreferences.isSignedIn()) {
                        try {
                            GoogleSignInClient client = GoogleSignIn.getClient(yamsPreferences, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
                            client.signOut();
                            YamsPreferences preferencesActivity = (YamsPreferences) fragment.getActivity();
                            if (preferencesActivity != null) {
                                preferencesActivity.signedInAccount = null;
                            }
                        } catch (IllegalStateException e) {
                        }
                        yamsPreferences.updateConnectPreference();
                    } else {
                        GoogleSignInClient client2 = GoogleSignIn.getClient(yamsPreferences, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
                        Intent signInIntent = client2.getSignInIntent();
                        // The sign-in result is returned to the preferences activity under this
                        // request code.
                        yamsPreferences.startActivityForResult(signInIntent, 12322);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

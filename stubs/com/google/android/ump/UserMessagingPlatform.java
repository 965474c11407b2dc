// Stand-in for the User Messaging Platform's entry point: hands out the process's one ConsentInformation; showing a form (the consent form or the privacy options form) records consent as given in the IAB TCF keys of the default preferences and dismisses the form at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Arrays;

public class UserMessagingPlatform {
    // Vendor 755 is the one the app checks, so the string covers at least that many vendors.
    private static final int VENDOR_COUNT = 755;

    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
        show(activity, listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        show(activity, listener);
    }

    private static void show(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        char[] vendors = new char[VENDOR_COUNT];
        Arrays.fill(vendors, '1');
        // The default preferences, as PreferenceManager.getDefaultSharedPreferences names them.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0);
        prefs.edit()
                .putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_VendorConsents", new String(vendors))
                .putString("IABTCF_SpecialFeaturesOptIns", "1")
                .apply();
        listener.onConsentFormDismissed();
    }
}

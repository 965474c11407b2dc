// Stand-in for the consent SDK's internal form loader zzbq: showing a form (zzb: the consent form, zze: the privacy options form) records consent as given in the IAB TCF keys of the default preferences and dismisses the form at once.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Arrays;

import ump.OnConsentFormDismissedListener;

public class zzbq {
    // Vendor 755 is the one the app checks, so the string covers at least that many vendors.
    private static final int VENDOR_COUNT = 755;

    public void zzb(zzbg request, zzbh failure) {
        show(request.activity, request.listener);
    }

    public void zze(Activity activity, OnConsentFormDismissedListener listener) {
        show(activity, listener);
    }

    private void show(Activity activity, OnConsentFormDismissedListener listener) {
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

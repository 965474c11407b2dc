// Stand-in for the consent SDK's internal zzbg: the activity a consent form is shown for, and the listener told when it closes.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import ump.OnConsentFormDismissedListener;

public class zzbg {
    final Activity activity;
    final OnConsentFormDismissedListener listener;

    public zzbg(Activity activity, OnConsentFormDismissedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}

// Stand-in for the consent SDK's internal zzbh: the listener told when a consent form fails to load (it never fails here).
package com.google.android.gms.internal.consent_sdk;

import ump.OnConsentFormDismissedListener;

public class zzbh {
    final OnConsentFormDismissedListener listener;

    public zzbh(OnConsentFormDismissedListener listener) {
        this.listener = listener;
    }
}

// Stand-in for the User Messaging Platform's entry point: hands out the process's one ConsentInformation.
package com.google.android.ump;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzc;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return zzc.zza(context).zzb();
    }
}

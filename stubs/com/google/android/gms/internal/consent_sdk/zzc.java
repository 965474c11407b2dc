// Stand-in for the consent SDK's internal component holder zzc: one per process, giving the consent information (zzb) and the form loader (zzc).
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.google.android.ump.ConsentInformation;

public class zzc {
    private static zzc instance;

    private final ConsentInformation consentInformation = new ConsentInformation();
    private final zzbq formLoader = new zzbq();

    public static synchronized zzc zza(Context context) {
        if (instance == null) {
            instance = new zzc();
        }
        return instance;
    }

    public ConsentInformation zzb() {
        return consentInformation;
    }

    public zzbq zzc() {
        return formLoader;
    }
}

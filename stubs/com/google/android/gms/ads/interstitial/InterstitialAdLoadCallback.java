// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: told the loaded interstitial or the load error.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

// The ad comes as an Object, so a subclass takes it with onAdLoaded(Object).
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<Object> {
}

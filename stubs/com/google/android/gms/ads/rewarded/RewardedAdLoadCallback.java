// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback: told the loaded rewarded ad or the load error.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}

// Stand-in for the Google Mobile Ads SDK's AdError: an ad error (made when an interstitial is shown a second time).
package com.google.android.gms.ads;

public class AdError {
}

// Stand-in for the Google Mobile Ads SDK's InitializationStatus: what a completed initialization reports.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}

// Stand-in for the Play Billing library's telemetry logger: events go to the Android log, nothing is sent.
package com.android.billingclient.api;

import android.util.Log;

public final class BillingLogger {
  // A failed call.
  public void logFailure(String event) {
    Log.w("BillingLogger", event);
  }

  // A call that succeeded without work.
  public void logSuccess(String event) {
    Log.i("BillingLogger", event);
  }
}

// Stand-in for the Play Billing library's BillingHelper: reads service answers and logs.
package com.android.billingclient.api;

import android.os.Bundle;
import android.util.Log;

public final class BillingHelper {
  private BillingHelper() {
  }

  // The response code of a service answer; ERROR (6) when there is none.
  public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
    if (bundle == null) {
      logWarn(tag, "Unexpected null bundle received!");
      return 6;
    }
    return bundle.getInt("RESPONSE_CODE", 0);
  }

  // The debug message of a service answer; empty when there is none.
  public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
    if (bundle == null) {
      return "";
    }
    String message = bundle.getString("DEBUG_MESSAGE");
    return message == null ? "" : message;
  }

  public static void logVerbose(String tag, String message) {
    Log.v(tag, message);
  }

  public static void logWarn(String tag, String message) {
    Log.w(tag, message);
  }

  public static void logWarn(String tag, String message, Throwable error) {
    Log.w(tag, message, error);
  }
}

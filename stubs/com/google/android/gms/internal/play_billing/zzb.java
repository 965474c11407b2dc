// Stand-in for the Play Billing library's internal helper zzb: reads service answers and logs.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzb {
  private zzb() {
  }

  // The response code of a service answer; ERROR (6) when there is none.
  public static int zzb(Bundle bundle, String tag) {
    if (bundle == null) {
      zzk(tag, "Unexpected null bundle received!");
      return 6;
    }
    return bundle.getInt("RESPONSE_CODE", 0);
  }

  // The debug message of a service answer; empty when there is none.
  public static String zzg(Bundle bundle, String tag) {
    if (bundle == null) {
      return "";
    }
    String message = bundle.getString("DEBUG_MESSAGE");
    return message == null ? "" : message;
  }

  public static void zzj(String tag, String message) {
    Log.v(tag, message);
  }

  public static void zzk(String tag, String message) {
    Log.w(tag, message);
  }

  public static void zzl(String tag, String message, Throwable error) {
    Log.w(tag, message, error);
  }
}

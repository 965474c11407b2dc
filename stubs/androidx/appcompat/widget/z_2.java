// Stand-in for the Play Billing library's telemetry logger: events go to the Android log, nothing is sent.
package androidx.appcompat.widget;

import android.util.Log;

public final class z_2 {
  // A failed call.
  public void m(String event) {
    Log.w("BillingLogger", event);
  }

  // A call that succeeded without work.
  public void n(String event) {
    Log.i("BillingLogger", event);
  }
}

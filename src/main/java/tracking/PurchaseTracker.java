package tracking;

import android.util.Log;

import com.android.billingclient.api.BillingStatus;
import com.android.billingclient.api.ConsumeListener;

/**
 * Logs the store's answer to consuming a bought roll pack: id 0 one more roll, 1 ten rolls.
 */
public final class PurchaseTracker implements ConsumeListener {
  private final int id;

  public PurchaseTracker(int id) {
    this.id = id;
  }

  @Override
  public void onConsumed(BillingStatus status, String purchaseToken) {
    String product = id == 0 ? "one_more_roll" : "ten_rolls_multiple";
    Log.d("PurchaseTracker", "Consumed " + product + ": " + status.responseCode + " " + status.debugMessage);
  }
}

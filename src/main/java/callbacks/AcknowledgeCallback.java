package callbacks;

import app.billing.BillingManager;

import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.AcknowledgeListener;
import com.android.billingclient.api.BillingStatus;

/**
 * Receives the store's answer to acknowledging a purchase and hands it to the manager, which
 * keeps the purchase when the answer is OK.
 */
public final class AcknowledgeCallback implements AcknowledgeListener {
  private final BillingManager manager;
  private final Purchase purchase;

  // id 8 is the only one: a purchase's acknowledgement.
  public AcknowledgeCallback(int id, BillingManager manager, Purchase purchase) {
    this.manager = manager;
    this.purchase = purchase;
  }

  @Override
  public void onAcknowledged(BillingStatus status) {
    BillingManager.handleAcknowledgeResult(manager, purchase, status);
  }
}

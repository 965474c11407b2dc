package app.billing;

import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.BillingStatus;
import com.android.billingclient.api.SetupListener;

/**
 * Told when the store connection is set up. Once it is, the product details and the owned
 * purchases are asked for; each owned purchase is acknowledged (or kept, if it already is).
 * Any other outcome stops here.
 */
public final class ConnectionCallback implements SetupListener {
  private final BillingManager manager;

  public ConnectionCallback(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSetupFinished(BillingStatus status) {
    if (status.responseCode != 0) {
      return;
    }
    manager.querySkuDetails();
    manager.queryPurchases(purchase -> {
      manager.acknowledgePurchase((Purchase) purchase);
      return null;
    });
  }
}

// Stand-in for the Play Billing library's PurchasesUpdatedListener.
package billingclient;

import java.util.List;

public interface PurchaseListener {
  void onPurchasesUpdated(BillingStatus status, List<?> purchases);
}

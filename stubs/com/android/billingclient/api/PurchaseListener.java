// Stand-in for the Play Billing library's PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseListener {
  void onPurchasesUpdated(BillingStatus status, List<?> purchases);
}

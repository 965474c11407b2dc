// Stand-in for the Play Billing library's PurchasesResponseListener and SkuDetailsResponseListener.
package com.android.billingclient.api;

import java.util.List;

public interface QueryListener {
  void onQueryResult(BillingStatus status, List<?> results);
}

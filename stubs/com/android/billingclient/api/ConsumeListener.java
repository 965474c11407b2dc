// Stand-in for the Play Billing library's ConsumeResponseListener.
package com.android.billingclient.api;

public interface ConsumeListener {
  void onConsumed(BillingStatus status, String purchaseToken);
}

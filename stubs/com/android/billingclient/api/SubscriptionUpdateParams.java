// Stand-in for the Play Billing library's SubscriptionUpdateParams: what a subscription change carries.
package com.android.billingclient.api;

public final class SubscriptionUpdateParams {
  public int prorationMode;
  public int replacementMode;
  public String oldPurchaseToken;
  public String originalExternalTransactionId;
}

// Stand-in for the Play Billing library's BillingFlowParams: what a buy request carries.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseFlowParams {
  public boolean hasSkuPackageName;
  public String obfuscatedAccountId;
  public String obfuscatedProfileId;
  public SubscriptionUpdateParams subscriptionUpdate;
  public ArrayList<Object> skuDetailsList;
  public List<?> productDetailsParams;
  public boolean offerPersonalized;
}

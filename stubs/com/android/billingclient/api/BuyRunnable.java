// Stand-in for the Play Billing library's buy-intent request (getBuyIntentExtraParams): the store
// sells nothing, so every request is refused.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyRunnable implements Callable<Bundle> {
  private final String productId;

  public BuyRunnable(BillingClientImpl client, int apiVersion, String productId, String skuType,
      PurchaseFlowParams params, Bundle extras) {
    this.productId = productId;
  }

  @Override
  public Bundle call() {
    return refused(productId);
  }

  // The service's answer to a buy request it refuses: ITEM_UNAVAILABLE (4), no buy intent.
  static Bundle refused(String productId) {
    Bundle bundle = new Bundle();
    bundle.putInt("RESPONSE_CODE", 4);
    bundle.putString("DEBUG_MESSAGE", "Item is not available for purchase: " + productId);
    return bundle;
  }
}

// Stand-in for the Play Billing library's service calls: kind 0 the old buy-intent request (refused,
// the store sells nothing), kind 1 an acknowledgement (accepted, answered on the main looper).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ServiceRunnable implements Callable<Bundle> {
  private final BillingClientImpl client;
  private final int kind;
  private String productId;
  private AcknowledgeListener listener;

  public ServiceRunnable(BillingClientImpl client, String productId, String skuType, int kind) {
    this.client = client;
    this.kind = kind;
    this.productId = productId;
  }

  public ServiceRunnable(BillingClientImpl client, AcknowledgeParams params, AcknowledgeListener listener,
      int kind) {
    this.client = client;
    this.kind = kind;
    this.listener = listener;
  }

  @Override
  public Bundle call() {
    if (kind == 0) {
      return BuyRunnable.refused(productId);
    }
    client.mainHandler.post(() -> listener.onAcknowledged(BillingResponses.OK));
    return null;
  }
}

// Stand-in for the Play Billing library's AcknowledgePurchaseParams and ConsumeParams: the purchase token.
package com.android.billingclient.api;

public final class AcknowledgeParams {
  public String purchaseToken;

  // kind 0 acknowledges, 1 consumes; the request itself only carries the token.
  public AcknowledgeParams(int kind, int unused) {
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }
}

// Stand-in for the Play Billing library's purchases-updated receiver: it holds the app's listener.
package com.android.billingclient.api;

public final class PurchasesReceiver {
  public final PurchaseListener listener;

  public PurchasesReceiver(PurchaseListener listener) {
    this.listener = listener;
  }
}

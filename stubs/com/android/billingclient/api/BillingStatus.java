// Stand-in for the Play Billing library's BillingResult: a response code and a debug message.
package com.android.billingclient.api;

public final class BillingStatus {
  public final int responseCode;
  public final String debugMessage;

  public BillingStatus(int responseCode, String debugMessage) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }
}

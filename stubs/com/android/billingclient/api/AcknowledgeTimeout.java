// Stand-in for the Play Billing library's acknowledge timeout: tells the listener the service timed out.
package com.android.billingclient.api;

public final class AcknowledgeTimeout implements Runnable {
  private final BillingClientImpl client;
  private final AcknowledgeListener listener;

  public AcknowledgeTimeout(BillingClientImpl client, AcknowledgeListener listener) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void run() {
    client.logger.logFailure(EventFactory.createEvent(24, 3, BillingResponses.SERVICE_TIMEOUT));
    listener.onAcknowledged(BillingResponses.SERVICE_TIMEOUT);
  }
}

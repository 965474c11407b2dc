// Stand-in for the Play Billing library's acknowledge timeout: tells the listener the service timed out.
package androidx.appcompat.widget;

import app.coroutines.EventFactory;
import billingclient.AcknowledgeListener;
import billingclient.BillingResponses;
import billingclient.PlayBillingClient;

public final class j_2 implements Runnable {
  private final PlayBillingClient client;
  private final AcknowledgeListener listener;

  // id 12 is the only one: the acknowledge timeout.
  public j_2(PlayBillingClient client, AcknowledgeListener listener, int id) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void run() {
    client.logger.m(EventFactory.createEvent(24, 3, BillingResponses.SERVICE_TIMEOUT));
    listener.onAcknowledged(BillingResponses.SERVICE_TIMEOUT);
  }
}

// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener.
package billingclient;

public interface AcknowledgeListener {
  void onAcknowledged(BillingStatus status);
}

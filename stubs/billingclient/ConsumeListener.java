// Stand-in for the Play Billing library's ConsumeResponseListener.
package billingclient;

public interface ConsumeListener {
  void onConsumed(BillingStatus status, String purchaseToken);
}

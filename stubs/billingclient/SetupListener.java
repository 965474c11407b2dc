// Stand-in for the Play Billing library's BillingClientStateListener (setup result only).
package billingclient;

public interface SetupListener {
  void onSetupFinished(BillingStatus status);
}

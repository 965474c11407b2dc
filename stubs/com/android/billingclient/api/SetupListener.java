// Stand-in for the Play Billing library's BillingClientStateListener (setup result only).
package com.android.billingclient.api;

public interface SetupListener {
  void onSetupFinished(BillingStatus status);
}

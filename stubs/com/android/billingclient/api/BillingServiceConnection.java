// Stand-in for the Play Billing library's connection to the Play Store's billing service.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BillingServiceConnection implements ServiceConnection {
  private final BillingClientImpl client;
  private final SetupListener listener;

  public BillingServiceConnection(BillingClientImpl client, SetupListener listener) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    client.connectionState = 2;
    // What a current Play Store reports when asked which features it supports.
    client.subscriptionsSupported = true;
    client.extraParamsSupported = true;
    client.multiItemSupported = true;
    client.productDetailsSupported = true;
    client.offerTokenSupported = true;
    client.apiV15Supported = true;
    listener.onSetupFinished(BillingResponses.OK);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    client.connectionState = 0;
  }
}

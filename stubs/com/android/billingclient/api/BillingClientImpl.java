// Stand-in for the Play Billing library's BillingClientImpl. The store it talks to is the Play Store
// app's billing service; with none bound it is not ready. A bound service sells nothing: queries
// find no purchases and no product details, acknowledge and consume requests succeed.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class BillingClientImpl {
  // Stand-in for the library's broadcast manager: it holds the purchases-updated receiver.
  public static final class BroadcastManager {
    public final PurchasesReceiver receiver;

    BroadcastManager(PurchasesReceiver receiver) {
      this.receiver = receiver;
    }
  }

  public final Context context;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final BillingLogger logger = new BillingLogger();
  public final BroadcastManager broadcastManager;
  public final String playBillingLibraryVersion = "5.0.0";

  // 0 disconnected, 1 connecting, 2 connected, 3 closed.
  public int connectionState;
  public BillingServiceConnection serviceConnection;

  // The app's client is built with pending purchases enabled.
  public boolean supportsPendingPurchases = true;
  public boolean alternativeBillingEnabled;
  // Features the service reports once connected (BillingServiceConnection).
  public boolean subscriptionsSupported;
  public boolean extraParamsSupported;
  public boolean multiItemSupported;
  public boolean productDetailsSupported;
  public boolean offerTokenSupported;
  public boolean apiV15Supported;

  public BillingClientImpl(Context context, PurchaseListener listener) {
    this.context = context;
    this.broadcastManager = new BroadcastManager(new PurchasesReceiver(listener));
  }

  public boolean isReady() {
    return connectionState == 2;
  }

  public Handler getHandler() {
    return mainHandler;
  }

  // Tells the app's purchases listener the outcome of a buy request.
  public void deliverResult(BillingStatus status) {
    broadcastManager.receiver.listener.onPurchasesUpdated(status, null);
  }

  // The service answers at once, so the task runs here and its timeout is never needed.
  public Future<?> scheduleTask(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
    FutureTask<?> future = new FutureTask<>(task);
    future.run();
    return future;
  }

  public BillingStatus createUnavailableResult() {
    return connectionState == 0 || connectionState == 3
        ? BillingResponses.SERVICE_DISCONNECTED
        : BillingResponses.create(6, "An internal error occurred.");
  }

  // Consumes a purchase: the bound service accepts it, answered on the main looper.
  public void acknowledge(AcknowledgeParams params, ConsumeListener listener) {
    if (!isReady()) {
      listener.onConsumed(BillingResponses.SERVICE_DISCONNECTED, params.purchaseToken);
      return;
    }
    mainHandler.post(() -> listener.onConsumed(BillingResponses.OK, params.purchaseToken));
  }

  // Owned purchases of a type: the store holds none.
  public void queryPurchases(String type, QueryListener listener) {
    answerQuery(listener);
  }

  // Product details of the given products: the store sells none.
  public void querySkuDetails(String type, List<?> skus, QueryListener listener) {
    answerQuery(listener);
  }

  private void answerQuery(QueryListener listener) {
    if (!isReady()) {
      listener.onQueryResult(BillingResponses.SERVICE_DISCONNECTED, new ArrayList<>());
      return;
    }
    mainHandler.post(() -> listener.onQueryResult(BillingResponses.OK, new ArrayList<>()));
  }
}

/*
 * Keeps the billing manager's purchase listener pointing at the resumed activity, if that activity
 * implements PurchaseListener. The listener is set back to null when that activity pauses. Every
 * other lifecycle callback does nothing.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.PurchaseListener;

/**
 * Makes the resumed activity, when it listens for purchases, the manager's listener; it is
 * cleared again when that activity pauses.
 */
public final class BillingLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
  private final BillingManager manager;

  public BillingLifecycleCallbacks(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (activity instanceof PurchaseListener) {
      manager.listener = (PurchaseListener) activity;
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // The identity check clears the listener only when the pausing activity is the current
    // listener, so a pause of any other activity leaves it in place.
    if (manager.listener == activity) {
      manager.listener = null;
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}

// Stand-in for the Play Billing library's ProxyBillingActivity, which shows the store's buy screen;
// the stand-in store refuses every buy request, so nothing starts it.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}

// Stand-in for the Play Billing library's SkuDetails: everything is read from the details' JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  public final JSONObject b;

  public SkuDetails(String json) throws JSONException {
    this.b = new JSONObject(json);
  }

  // The product type ("inapp" or "subs").
  public String a() {
    return b.optString("type");
  }
}

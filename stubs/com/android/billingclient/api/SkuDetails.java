// Stand-in for the Play Billing library's SkuDetails: everything is read from the details' JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  public final JSONObject parsedJson;

  public SkuDetails(String json) throws JSONException {
    this.parsedJson = new JSONObject(json);
  }

  // The product type ("inapp" or "subs").
  public String getType() {
    return parsedJson.optString("type");
  }
}

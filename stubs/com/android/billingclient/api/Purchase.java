// Stand-in for the Play Billing library's Purchase: everything is read from the purchase's JSON.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
  public final JSONObject parsedJson;

  public Purchase(String json) throws JSONException {
    this.parsedJson = new JSONObject(json);
  }

  // The purchase token.
  public String getPurchaseToken() {
    return parsedJson.optString("purchaseToken");
  }

  // The ids of the products bought.
  public ArrayList<String> getProducts() {
    ArrayList<String> ids = new ArrayList<>();
    JSONArray array = parsedJson.optJSONArray("productIds");
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        ids.add(array.optString(i));
      }
    } else if (parsedJson.has("productId")) {
      ids.add(parsedJson.optString("productId"));
    }
    return ids;
  }
}

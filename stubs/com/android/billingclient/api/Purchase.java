// Stand-in for the Play Billing library's Purchase: everything is read from the purchase's JSON.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
  public final JSONObject c;

  public Purchase(String json) throws JSONException {
    this.c = new JSONObject(json);
  }

  // The purchase token.
  public String a() {
    return c.optString("purchaseToken");
  }

  // The ids of the products bought.
  public ArrayList<String> b() {
    ArrayList<String> ids = new ArrayList<>();
    JSONArray array = c.optJSONArray("productIds");
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        ids.add(array.optString(i));
      }
    } else if (c.has("productId")) {
      ids.add(c.optString("productId"));
    }
    return ids;
  }
}

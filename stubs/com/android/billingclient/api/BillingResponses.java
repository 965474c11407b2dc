// Stand-in for the Play Billing library's table of fixed BillingResults.
package com.android.billingclient.api;

/**
 * Fixed BillingStatus results, each a response code from the list below paired with a message;
 * create wraps any other pair, and several constants share code 5 or -2.
 */
public final class BillingResponses {
  // Response codes: OK 0, SERVICE_UNAVAILABLE 2, DEVELOPER_ERROR 5, ERROR 6,
  // SERVICE_DISCONNECTED -1, FEATURE_NOT_SUPPORTED -2, SERVICE_TIMEOUT -3.
  public static final BillingStatus OK = create(0, "");
  public static final BillingStatus ALREADY_CONNECTED = create(0, "Service connection is valid.");
  public static final BillingStatus ALREADY_CONNECTING =
      create(5, "Client is already in the process of connecting to billing service.");
  public static final BillingStatus SERVICE_UNAVAILABLE = create(2, "Billing service unavailable on device.");
  public static final BillingStatus SERVICE_DISCONNECTED = create(-1, "Service connection is disconnected.");
  public static final BillingStatus SERVICE_TIMEOUT = create(-3, "Timeout communicating with service.");
  public static final BillingStatus LISTENER_MISSING =
      create(5, "Please provide a valid listener for purchases updates.");
  public static final BillingStatus INVALID_PURCHASE_TOKEN = create(5, "Invalid purchase token.");
  public static final BillingStatus PENDING_PURCHASES_NOT_ENABLED = create(5, "Pending purchases are not enabled.");
  public static final BillingStatus SUBSCRIPTIONS_UNSUPPORTED = create(-2, "Client does not support subscriptions.");
  public static final BillingStatus EXTRA_PARAMS_UNSUPPORTED = create(-2, "Client does not support extra params.");
  public static final BillingStatus MULTI_ITEM_UNSUPPORTED = create(-2, "Client does not support multi-item purchases.");
  public static final BillingStatus PRODUCT_DETAILS_UNSUPPORTED = create(-2, "Client does not support ProductDetails.");
  public static final BillingStatus OFFER_TOKEN_UNSUPPORTED = create(-2, "Client does not support offer tokens.");

  private BillingResponses() {
  }

  public static BillingStatus create(int responseCode, String debugMessage) {
    return new BillingStatus(responseCode, debugMessage);
  }
}

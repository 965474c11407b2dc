/*
 * Connects to the Play Store billing service, loads details for three fixed in-app products,
 * starts purchases for them and records what was bought in shared preferences. The constructor
 * opens the connection at once, and querySkuDetails fills skuDetailsMap, which launchBillingFlow
 * needs before it can start any purchase. Purchase updates arrive in onPurchasesUpdated, go to an
 * optional listener and are then acknowledged; handleAcknowledgeResult stores a purchase when
 * acknowledgement returns code 0, while already acknowledged purchases are stored directly.
 * persistPurchase sets a flag for remove_ads, or adds rolls to a counter and sends the token back
 * for the two roll products. After each state change (details loaded, purchases queried, purchase
 * stored) all observers are notified, and Companion.getInstance keeps one manager per application
 * context.
 */
package app.billing;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.mapping.Mapper;

import preferences.BillingCacheUtil;

import tracking.PurchaseTracker;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import callbacks.AcknowledgeCallback;

import com.android.billingclient.api.AcknowledgeParams;
import com.android.billingclient.api.AcknowledgeTimeout;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingHelper;
import com.android.billingclient.api.BillingLogger;
import com.android.billingclient.api.BillingResponses;
import com.android.billingclient.api.BillingServiceConnection;
import com.android.billingclient.api.BillingStatus;
import com.android.billingclient.api.BuyRunnable;
import com.android.billingclient.api.EventFactory;
import com.android.billingclient.api.ProductDetailsParams;
import com.android.billingclient.api.PurchaseFlowParams;
import com.android.billingclient.api.PurchaseListener;
import com.android.billingclient.api.PurchasesReceiver;
import com.android.billingclient.api.ServiceRunnable;
import com.android.billingclient.api.SubscriptionUpdateParams;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Manages all the interactions with the Google Play Store via its Billing API and keeps
 * track of purchased entitlements.
 */
public final class BillingManager extends Observable implements PurchaseListener {

  /**
   * Product ids that are queried and handled. persistPurchase recognises exactly these three; any
   * other id found in a purchase is skipped there without error.
   */
  public static final List skus = CollectionsKt.listOf(
      new String[]{"remove_ads", "one_more_roll", "ten_rolls_multiple"}
  );
  /**
   * Static holder whose getInstance returns the shared manager.
   */
  public static final Companion Companion = new Companion();

  /**
   * Client for the store connection. It is built with this manager as its purchase listener, so
   * its updates come back through onPurchasesUpdated.
   */
  public final BillingClientImpl billingClient;
  /**
   * Maps a product id to its SkuDetails. It is empty until handleSkuDetails fills it, and
   * launchBillingFlow does nothing for an id that is missing here.
   */
  public final HashMap skuDetailsMap;
  /**
   * Cache file "billing.cache". The remove_ads flag is stored here, and hasPurchases scans it for
   * any true value.
   */
  public final SharedPreferences prefs;
  /**
   * Optional outside listener. onPurchasesUpdated forwards every update to it before any
   * acknowledgement starts.
   */
  public PurchaseListener listener;
  /**
   * Set to true only after a successful purchase query in handleQueryPurchases; nothing here sets
   * it back to false.
   */
  public boolean purchasesLoaded;
  public long connectionTimeout;

  /**
   * Context passed to the constructor. getInstance compares it by identity with the application
   * context to decide whether to build a new manager.
   */
  public final Context context;

  /**
   * Builds the client and the details map, starts connecting right away and, only when the context
   * is an Application, registers a BillingLifecycleCallbacks for this manager.
   */
  public BillingManager(Context context) {
    super();
    this.context = context;
    this.connectionTimeout = 1000L;
    // Mode 0 is Context.MODE_PRIVATE.
    this.prefs = context.getSharedPreferences("billing.cache", 0);

    // Create the client.
    this.billingClient = new BillingClientImpl(context, this);

    // Create a blank map of SKU -> Details.
    this.skuDetailsMap = new HashMap<>();

    // Start the connection.
    startConnection();

    // Lifecycle callbacks can only be registered on an Application, so other contexts skip this
    // step.
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(new BillingLifecycleCallbacks(this));
    }
  }

  // -- Facade --

  // Launches the Google Play Store's Purchase dialog.
  public final void launchBillingFlow(FragmentActivity activity,
                                         String sku) {
    // Obtain the SKU information.
    SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get(sku);

    // If we have information for that SKU, we can start a purchase.
    if (skuDetails != null) {
      // A one-item list is built so the checks written for several items run unchanged. With a
      // single detail the size check below is false and the type and package loops are skipped.
      ArrayList skuDetailsParamsList = new ArrayList<>();
      skuDetailsParamsList.add(skuDetails);
      boolean hasDetails = !skuDetailsParamsList.isEmpty();
      if (!hasDetails) {
        throw new IllegalArgumentException("Details of the products must be provided.");
      }
      if (!hasDetails) {
        throw null;
      }
      // Rejects null entries before any detail field is read.
      if (skuDetailsParamsList.contains(null)) {
        throw new IllegalArgumentException("SKU cannot be null.");
      }
      // Several items must share one type, unless either side is a play_pass_subs item. Example:
      // an inapp item next to a subs item throws, while play_pass_subs mixed with inapp passes.
      if (skuDetailsParamsList.size() > 1) {
        SkuDetails firstDetails = (SkuDetails) skuDetailsParamsList.get(0);
        String firstType = firstDetails.getType();
        int size = skuDetailsParamsList.size();
        for (int index = 0; index < size; index++) {
          SkuDetails otherDetails = (SkuDetails) skuDetailsParamsList.get(index);
          if (!firstType.equals("play_pass_subs") && !otherDetails.getType().equals("play_pass_subs")
              && !firstType.equals(otherDetails.getType())) {
            throw new IllegalArgumentException("SKUs should have the same type.");
          }
        }
        // The same rule applies to the packageName field. optString returns an empty string when
        // the field is absent, so two items without it count as matching.
        String firstPackageName = firstDetails.parsedJson.optString("packageName");
        int count = skuDetailsParamsList.size();
        for (int index = 0; index < count; index++) {
          SkuDetails otherDetails = (SkuDetails) skuDetailsParamsList.get(index);
          if (!firstType.equals("play_pass_subs") && !otherDetails.getType().equals("play_pass_subs")
              && !firstPackageName.equals(otherDetails.parsedJson.optString("packageName"))) {
            throw new IllegalArgumentException("All SKUs must have the same package name.");
          }
        }
      }

      // Build the purchase flow parameters.
      PurchaseFlowParams flowParams = new PurchaseFlowParams();
      // True only when the first detail carries a non-empty packageName. This is the one optional
      // field that can make extraParams 1 further down.
      flowParams.hasSkuPackageName = hasDetails
          && !((SkuDetails) skuDetailsParamsList.get(0)).parsedJson.optString("packageName").isEmpty();
      // No account or profile ids, old purchase token or replacement mode are supplied, so a plain
      // purchase with no subscription change is requested.
      flowParams.obfuscatedAccountId = null;
      flowParams.obfuscatedProfileId = null;
      int oldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
      boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
      if (oldSkuInfo != 0 && hasExternalTransactionId) {
        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
      }
      // Zero modes and null tokens mean the purchase does not replace an existing subscription.
      SubscriptionUpdateParams subscriptionParams = new SubscriptionUpdateParams();
      subscriptionParams.oldPurchaseToken = null;
      subscriptionParams.prorationMode = 0;
      subscriptionParams.replacementMode = 0;
      subscriptionParams.originalExternalTransactionId = null;
      flowParams.subscriptionUpdate = subscriptionParams;
      flowParams.skuDetailsList = new ArrayList<>(skuDetailsParamsList);
      flowParams.offerPersonalized = false;
      // No ProductDetails params are passed, so every productDetailsParams check below takes its
      // empty branch.
      flowParams.productDetailsParams = ImmutableList.of();

      // The client needs a purchases listener registered on its broadcast manager. Without one,
      // only a LISTENER_MISSING event is logged and deliverResult is not called.
      BillingClientImpl client = billingClient;
      if (client.broadcastManager != null
          && ((PurchasesReceiver) client.broadcastManager.receiver).listener != null) {
        // Each failure path below logs an event with its own code in category 2, hands the same
        // status to client.deliverResult, and then stops the flow.
        if (!client.isReady()) {
          BillingLogger logger = client.logger;
          BillingStatus result = BillingResponses.SERVICE_DISCONNECTED;
          logger.logFailure(EventFactory.createEvent(2, 2, result));
          client.deliverResult(result);
        } else {
          ArrayList skuDetailsList = new ArrayList<>();
          skuDetailsList.addAll(flowParams.skuDetailsList);
          List productDetailsParams = flowParams.productDetailsParams;
          // Only the first detail's product id and type are sent as the main item; any further
          // items travel in additionalSkus.
          SkuDetails firstSkuDetails = (SkuDetails) Iterables.getFirst(skuDetailsList, null);
          ProductDetailsParams firstProductDetails = (ProductDetailsParams) Iterables.getFirst(productDetailsParams, null);
          String productId = firstSkuDetails.parsedJson.optString("productId");
          String skuType = firstSkuDetails.getType();
          // A subs item is rejected when the connected service did not report subscription
          // support.
          if (skuType.equals("subs") && !client.subscriptionsSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
            BillingLogger logger = client.logger;
            BillingStatus result = BillingResponses.SUBSCRIPTIONS_UNSUPPORTED;
            logger.logFailure(EventFactory.createEvent(9, 2, result));
            client.deliverResult(result);
          } else {
            SubscriptionUpdateParams updateParams;
            int extraParams;
            // extraParams is 1 when any optional field is set. With the values set above, it is 1
            // exactly when the first detail has a package name.
            if (flowParams.obfuscatedAccountId == null && flowParams.obfuscatedProfileId == null
                && (updateParams = flowParams.subscriptionUpdate).originalExternalTransactionId == null
                && updateParams.prorationMode == 0 && updateParams.replacementMode == 0
                && !flowParams.hasSkuPackageName && !flowParams.offerPersonalized) {
              extraParams = 0;
            } else {
              extraParams = 1;
            }
            // Extra params, multiple items and ProductDetails each need a matching capability flag
            // on the client, and the first missing flag ends the call.
            if (extraParams != 0 && !client.extraParamsSupported) {
              BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
              BillingLogger logger = client.logger;
              BillingStatus result = BillingResponses.EXTRA_PARAMS_UNSUPPORTED;
              logger.logFailure(EventFactory.createEvent(18, 2, result));
              client.deliverResult(result);
            } else if (skuDetailsList.size() > 1 && !client.multiItemSupported) {
              BillingHelper.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
              BillingLogger logger = client.logger;
              BillingStatus result = BillingResponses.MULTI_ITEM_UNSUPPORTED;
              logger.logFailure(EventFactory.createEvent(19, 2, result));
              client.deliverResult(result);
            } else if (!productDetailsParams.isEmpty() && !client.productDetailsSupported) {
              BillingHelper.logWarn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
              BillingLogger logger = client.logger;
              BillingStatus result = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
              logger.logFailure(EventFactory.createEvent(20, 2, result));
              client.deliverResult(result);
            } else {
              // future holds the pending buy request; the event codes for its failures are chosen
              // below.
              Future future;
              // Event code logged when the buy request fails without a result bundle.
              int failureCode;
              // With extra-params support the request carries a Bundle of options; otherwise only
              // the product id and type are sent.
              if (client.extraParamsSupported) {
                boolean pendingEnabled = client.supportsPendingPurchases;
                boolean alternativeEnabled = client.alternativeBillingEnabled;
                String libraryVersion = client.playBillingLibraryVersion;
                // Apart from the library version, every key is added only when its source value is
                // non-empty or true.
                Bundle bundle = new Bundle();
                bundle.putString("playBillingLibraryVersion", libraryVersion);
                SubscriptionUpdateParams prorationParams = flowParams.subscriptionUpdate;
                int replacementMode = prorationParams.replacementMode;
                // A non-zero replacement mode takes priority and is sent under the prorationMode
                // key; the older proration mode is used only when replacement mode is 0.
                if (replacementMode != 0) {
                  bundle.putInt("prorationMode", replacementMode);
                } else {
                  int prorationMode = prorationParams.prorationMode;
                  if (prorationMode != 0) {
                    bundle.putInt("prorationMode", prorationMode);
                  }
                }
                if (!TextUtils.isEmpty(flowParams.obfuscatedAccountId)) {
                  bundle.putString("accountId", flowParams.obfuscatedAccountId);
                }
                if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                  bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
                }
                if (flowParams.offerPersonalized) {
                  bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                }
                if (!TextUtils.isEmpty(null)) {
                  bundle.putStringArrayList("skusToReplace",
                      new ArrayList<>(Arrays.asList(new String[]{null})));
                }
                if (!TextUtils.isEmpty(flowParams.subscriptionUpdate.oldPurchaseToken)) {
                  bundle.putString("oldSkuPurchaseToken", flowParams.subscriptionUpdate.oldPurchaseToken);
                }
                if (!TextUtils.isEmpty(null)) {
                  bundle.putString("oldSkuPurchaseId", null);
                }
                if (!TextUtils.isEmpty(flowParams.subscriptionUpdate.originalExternalTransactionId)) {
                  bundle.putString("originalExternalTransactionId", flowParams.subscriptionUpdate.originalExternalTransactionId);
                }
                if (!TextUtils.isEmpty(null)) {
                  bundle.putString("paymentsPurchaseParams", null);
                }
                // The pending-purchase and alternative-billing flags come from the client's own
                // settings.
                if (pendingEnabled) {
                  bundle.putBoolean("enablePendingPurchases", true);
                }
                if (alternativeEnabled) {
                  bundle.putBoolean("enableAlternativeBilling", true);
                }
                int skuPackageFlag;
                // Builds parallel lists with one entry per item in order, so index i in each list
                // refers to the same product.
                if (!skuDetailsList.isEmpty()) {
                  ArrayList<String> skuDetailsTokens = new ArrayList<>();
                  ArrayList<String> offerIdTokens = new ArrayList<>();
                  ArrayList<String> offerIds = new ArrayList<>();
                  ArrayList<Integer> offerTypes = new ArrayList<>();
                  ArrayList<String> serializedDocIds = new ArrayList<>();
                  boolean hasOfferIdToken = false;
                  boolean hasOfferId = false;
                  int hasOfferType = 0;
                  boolean hasSerializedDocId = false;
                  // For each detail this collects its token, its offer token (falling back to
                  // offer_id_token), its offer id, offer type and doc id. The has flags record
                  // whether any item had a non-empty value.
                  for (SkuDetails item : (ArrayList<SkuDetails>) skuDetailsList) {
                    if (!item.parsedJson.optString("skuDetailsToken").isEmpty()) {
                      skuDetailsTokens.add(item.parsedJson.optString("skuDetailsToken"));
                    }
                    JSONObject json = item.parsedJson;
                    String offerIdToken = json.optString("offerIdToken");
                    if (offerIdToken.isEmpty()) {
                      offerIdToken = json.optString("offer_id_token");
                    }
                    String offerId = item.parsedJson.optString("offer_id");
                    int offerType = item.parsedJson.optInt("offer_type");
                    String serializedDocId = item.parsedJson.optString("serializedDocid");
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                    offerIds.add(offerId);
                    hasOfferId |= !TextUtils.isEmpty(offerId);
                    offerTypes.add(Integer.valueOf(offerType));
                    // hasOfferType is an int used as a flag. OR-ing in 1 for each non-zero offer
                    // type leaves it at 1 if any item had one.
                    hasOfferType |= offerType != 0 ? 1 : 0;
                    hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                    serializedDocIds.add(serializedDocId);
                  }
                  // A list goes into the bundle only when at least one item supplied a value, but
                  // it then holds an entry for every item, empty ones included. Example: two items
                  // where only one has an offer id give a SKU_OFFER_ID_LIST of two strings, one of
                  // them empty.
                  if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                  }
                  if (hasOfferIdToken) {
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                  }
                  if (hasOfferId) {
                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                  }
                  if (hasOfferType != 0) {
                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                  }
                  if (hasSerializedDocId) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                  }
                  int itemCount = skuDetailsList.size();
                  // Starts at 1 and is cleared below when the first detail has no package name;
                  // API version 15 is only chosen while it is 1.
                  skuPackageFlag = 1;
                  // The first item travels as the main product and the items from index 1 on are
                  // listed with their types. Example: three details give an additionalSkus list of
                  // two ids.
                  if (itemCount > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                    for (int position = 1; position < skuDetailsList.size(); position++) {
                      additionalSkus.add(((SkuDetails) skuDetailsList.get(position)).parsedJson.optString("productId"));
                      additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(position)).getType());
                    }
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                  }
                } else {
                  skuPackageFlag = 1;
                  ArrayList<String> additionalProducts = new ArrayList<>(productDetailsParams.size() - 1);
                  ArrayList<String> additionalProductTypes = new ArrayList<>(productDetailsParams.size() - 1);
                  ArrayList<String> detailsTokens = new ArrayList<>();
                  ArrayList<String> offerTokens = new ArrayList<>();
                  ArrayList<String> docIds = new ArrayList<>();
                  if (productDetailsParams.size() > 0) {
                    ProductDetailsParams productParams = (ProductDetailsParams) productDetailsParams.get(0);
                    throw null;
                  }
                  bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                  if (!detailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                  }
                  if (!docIds.isEmpty()) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                  }
                  if (!additionalProducts.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalProducts);
                    bundle.putStringArrayList("additionalSkuTypes", additionalProductTypes);
                  }
                }
                // Offer tokens need offerTokenSupported. The check comes after the bundle is built
                // because only then is it known whether any item had an offer token.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                  BillingLogger logger = client.logger;
                  BillingStatus result = BillingResponses.OFFER_TOKEN_UNSUPPORTED;
                  logger.logFailure(EventFactory.createEvent(21, 2, result));
                  client.deliverResult(result);
                  return;
                }
                // Sends the first item's package name when present; otherwise it clears
                // skuPackageFlag, which rules out API version 15.
                if (!TextUtils.isEmpty(firstSkuDetails.parsedJson.optString("packageName"))) {
                  bundle.putString("skuPackageName", firstSkuDetails.parsedJson.optString("packageName"));
                } else {
                  skuPackageFlag = 0;
                }
                if (!TextUtils.isEmpty(null)) {
                  bundle.putString("accountName", null);
                }
                // If the launching activity was started with a PROXY_PACKAGE extra, that package
                // and its installed version name are passed along. A package that is not installed
                // is reported as "package not found", and a null activity intent is only logged.
                Intent activityIntent = activity.getIntent();
                if (activityIntent == null) {
                  BillingHelper.logWarn("BillingClient", "Activity's intent is null.");
                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                  String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                  bundle.putString("proxyPackage", proxyPackage);
                  try {
                    bundle.putString("proxyPackageVersion",
                        client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                  } catch (PackageManager.NameNotFoundException notFound) {
                    bundle.putString("proxyPackageVersion", "package not found");
                  }
                }
                // Pick the buy intent API version supported by the client.
                int apiVersion = client.productDetailsSupported && !productDetailsParams.isEmpty() ? 17
                    : client.apiV15Supported && skuPackageFlag != 0 ? 15
                    : client.supportsPendingPurchases ? 9 : 6;
                // Example of the version choice: with no ProductDetails, API 15 support and a
                // package name, version 15 is used; without a package name but with
                // pending-purchase support, version 9; otherwise version 6. The request then runs
                // on the client's main handler with a 5000 ms limit.
                future = client.scheduleTask(
                    new BuyRunnable(client, apiVersion, productId, skuType, flowParams, bundle),
                    5000L, null, client.mainHandler);
                // 78 (or 80 for the older request) is logged when the service answers with an
                // error but no bundle; when a bundle comes back, 23 is logged instead.
                failureCode = 78;
              } else {
                // Without extra params, the older request carries only the product id and type.
                future = client.scheduleTask(new ServiceRunnable(client, productId, skuType, 0),
                    5000L, null, client.mainHandler);
                failureCode = 80;
              }
              try {
                // A null future is reported as SERVICE_DISCONNECTED with event 25.
                if (future == null) {
                  BillingLogger logger = client.logger;
                  BillingStatus result = BillingResponses.SERVICE_DISCONNECTED;
                  logger.logFailure(EventFactory.createEvent(25, 2, result));
                  client.deliverResult(result);
                  return;
                }
                // Blocks the calling thread for up to 5000 ms while it waits for the service's
                // reply bundle.
                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                // Any non-zero response code ends the flow, and that code and its debug message
                // are delivered as the result.
                int responseCode = BillingHelper.getResponseCodeFromBundle(bundle, "BillingClient");
                String debugMessage = BillingHelper.getDebugMessageFromBundle(bundle, "BillingClient");
                if (responseCode != 0) {
                  BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                  BillingStatus result = BillingResponses.create(responseCode, debugMessage);
                  client.logger.logFailure(EventFactory.createEvent(bundle != null ? 23 : failureCode, 2, result));
                  client.deliverResult(result);
                  return;
                }
                // On success, the PendingIntent from the bundle is handed to ProxyBillingActivity,
                // which is started from the caller's activity.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
              } catch (TimeoutException | CancellationException timeout) {
                // A timeout or a cancelled task is reported as SERVICE_TIMEOUT (event 4). Any
                // other exception is reported as SERVICE_DISCONNECTED (event 5). Both log a hint
                // to reconnect.
                BillingHelper.logWarn("BillingClient", "Time out while launching billing flow. Try to reconnect", timeout);
                BillingLogger logger = client.logger;
                BillingStatus result = BillingResponses.SERVICE_TIMEOUT;
                logger.logFailure(EventFactory.createEvent(4, 2, result));
                client.deliverResult(result);
                return;
              } catch (Exception exception) {
                BillingHelper.logWarn("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                BillingLogger logger = client.logger;
                BillingStatus result = BillingResponses.SERVICE_DISCONNECTED;
                logger.logFailure(EventFactory.createEvent(5, 2, result));
                client.deliverResult(result);
                return;
              }
              BillingStatus okResult = BillingResponses.OK;
            }
          }
        }
      } else {
        client.logger.logFailure(EventFactory.createEvent(12, 2, BillingResponses.LISTENER_MISSING));
      }
    }
  }

  /**
   * Reports whether any entry in the cache prefs holds Boolean.TRUE. Entries of other types, such
   * as ints or strings, are ignored, and an empty cache gives false.
   */
  public final boolean hasPurchases() {
    Map map = prefs.getAll();
    Intrinsics.checkNotNullExpressionValue(map, "map");

    boolean hasPurchases = false;
    Set entrySet = map.entrySet();

    Iterator iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      // Stops at the first true value; the order of the map entries does not change the result.
      if (Intrinsics.areEqual(entry.getValue(), Boolean.TRUE)) {
        hasPurchases = true;
        break;
      }
    }
    return hasPurchases;
  }

  /**
   * Reads only the cached flag. It stays false until persistPurchase has stored remove_ads, in
   * this session or an earlier one.
   */
  public final boolean hasRemovedAds() {
    return prefs.getBoolean("remove_ads", false);
  }

  /**
   * Notifies right after registration, so a new observer can read the current state without
   * waiting for the next change. setChanged is needed because Observable.notifyObservers does
   * nothing unless the changed flag is set, and every registered observer is notified, not only
   * the new one.
   */
  @Override
  public final void addObserver(Observer observer) {
    super.addObserver(observer);
    setChanged();
    notifyObservers();
  }

  // ----- Public Utility Methods ----- //

  public final void startConnection() {
    // Each outcome reaches the ConnectionCallback through onSetupFinished, except a successful
    // bind: a ready client reports ALREADY_CONNECTED, a connect in progress reports
    // ALREADY_CONNECTING, and a closed client reports SERVICE_DISCONNECTED.
    BillingClientImpl billingClient = this.billingClient;
    ConnectionCallback billingClientStateListener;
    billingClientStateListener = new ConnectionCallback(this);

    BillingLogger logger;

    if (billingClient.isReady()) {
      BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
      logger = billingClient.logger;
      // Logged as a success event, not as a failure.
      int responseCode = 6;
      logger.logSuccess(EventFactory.createSimpleEvent(responseCode));
      billingClientStateListener.onSetupFinished(BillingResponses.ALREADY_CONNECTED);
      return;
    }

    int connectionState = billingClient.connectionState;
    BillingStatus result;

    int errorCode = 1;
    // State 1 is set just before binding below, so a second call made while a bind is in progress
    // lands here.
    if (connectionState == 1) {
      BillingHelper.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");

      logger = billingClient.logger;
      result = BillingResponses.ALREADY_CONNECTING;
      logger.logFailure(EventFactory.createEvent(37, 6, result));
      billingClientStateListener.onSetupFinished(result);
      return;
    }

    // The log names state 3 as a closed client. It reports SERVICE_DISCONNECTED and never binds
    // again.
    if (billingClient.connectionState == 3) {
      BillingHelper.logWarn("BillingClient",
          "Client was already closed and can't be reused. Please create another instance.");
      logger = billingClient.logger;
      result = BillingResponses.SERVICE_DISCONNECTED;
      logger.logFailure(EventFactory.createEvent(38, 6, result));
      billingClientStateListener.onSetupFinished(result);
      return;
    }

    // Marks the client as connecting before it binds, so an overlapping call returns early. Every
    // failure path below resets the state to 0.
    billingClient.connectionState = 1;
    BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
    // The callback is handed to the service connection. On a successful bind this method returns
    // without calling onSetupFinished itself.
    billingClient.serviceConnection = new BillingServiceConnection(billingClient, billingClientStateListener);
    // Explicit intent for the Play Store billing service. Only the first matching service is used,
    // and it must belong to com.android.vending and have a non-null name.
    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    intent.setPackage("com.android.vending");
    List queryIntentServices = billingClient.context.getPackageManager().queryIntentServices(intent, 0);

    String packageName;
    String serviceName;
    // No matching service gives error code 41. A match whose serviceInfo is null keeps the initial
    // code 1.
    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
      ServiceInfo serviceInfo = ((ResolveInfo) queryIntentServices.get(0)).serviceInfo;
      if (serviceInfo != null) {
        packageName = serviceInfo.packageName;
        serviceName = serviceInfo.name;
        if ("com.android.vending".equals(packageName) && serviceName != null) {
          ComponentName component = new ComponentName(packageName, serviceName);
          // A copy of the intent receives the exact component and the library version extra.
          intent = new Intent(intent);
          intent.setComponent(component);
          intent.putExtra("playBillingLibraryVersion", billingClient.playBillingLibraryVersion);

          // BIND_AUTO_CREATE creates the service if needed. A false return means the bind was
          // refused, which is logged as event 39.
          if (billingClient.context.bindService(intent, billingClient.serviceConnection, Context.BIND_AUTO_CREATE)) {
            BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
            return;
          }
          BillingHelper.logWarn("BillingClient", "Connection to Billing service is blocked.");
          errorCode = 39;
        } else {
          BillingHelper.logWarn("BillingClient", "The device doesn't have valid Play Store.");
          errorCode = 40;
        }
      }
    } else {
      errorCode = 41;
    }

    // Every failed bind ends here. The state goes back to 0 so a later call can try again, an
    // event is logged in category 6, and SERVICE_UNAVAILABLE goes to the callback.
    billingClient.connectionState = 0;
    BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");

    logger = billingClient.logger;
    BillingStatus billingServiceUnavailable = BillingResponses.SERVICE_UNAVAILABLE;
    logger.logFailure(EventFactory.createEvent(errorCode, 6, billingServiceUnavailable));
    billingClientStateListener.onSetupFinished(billingServiceUnavailable);
  }

  // Asks the store for the details of the three products; the answer ends in handleSkuDetails.
  public final void querySkuDetails() {
    // The lambda passes this manager in explicitly because handleSkuDetails is static.
    billingClient.querySkuDetails("inapp", skus,
        (billingResult, skuDetailsList) -> handleSkuDetails(this, billingResult, (ArrayList) skuDetailsList));
  }

  // Asks the store for the owned in-app purchases; handleQueryPurchases hands each to the consumer.
  public final void queryPurchases(Mapper consumer) {
    // When the result code is not 0, the consumer is never called and observers are not notified.
    billingClient.queryPurchases("inapp",
        (purchasesResult, purchases) -> handleQueryPurchases(consumer, this, purchasesResult, purchases));
  }

  /**
   * Acknowledges the purchase, or persists it right away if it is already acknowledged.
   *
   * @param purchase to acknowledge
   */
  public final void acknowledgePurchase(Purchase purchase) {
    // The acknowledged field defaults to true when absent, so a purchase without it is treated as
    // acknowledged and stored immediately.
    if (!purchase.parsedJson.optBoolean("acknowledged", true)) {
      String purchaseToken = purchase.getPurchaseToken();
      if (purchaseToken == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      } else {
        // The AcknowledgeCallback built next, holding this manager and the purchase, receives
        // every outcome below, failures included.
        AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams(0, 0);
        acknowledgePurchaseParams.purchaseToken = purchaseToken;
        AcknowledgeCallback acknowledgePurchaseResponseListener = new AcknowledgeCallback(8, this, purchase);
        BillingClientImpl billingClient = this.billingClient;
        // Each early failure logs an event in category 3 and calls onAcknowledged directly with
        // the failure status.
        if (!billingClient.isReady()) {
          BillingLogger logger = billingClient.logger;
          int responseCode = 2;
          int eventCategory = 3;
          BillingStatus result = BillingResponses.SERVICE_DISCONNECTED;
          logger.logFailure(EventFactory.createEvent(responseCode, eventCategory, result));
          acknowledgePurchaseResponseListener.onAcknowledged(result);
        } else {
          String purchaseToken2 = acknowledgePurchaseParams.getPurchaseToken();
          if (TextUtils.isEmpty(purchaseToken2)) {
            BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");

            BillingLogger logger = billingClient.logger;
            int responseCode = 26;
            int eventCategory = 3;
            BillingStatus result = BillingResponses.INVALID_PURCHASE_TOKEN;
            logger.logFailure(EventFactory.createEvent(responseCode, eventCategory, result));
            acknowledgePurchaseResponseListener.onAcknowledged(result);
          } else if (!billingClient.supportsPendingPurchases) {
            BillingLogger logger = billingClient.logger;
            int responseCode = 27;
            int eventCategory = 3;
            BillingStatus result = BillingResponses.PENDING_PURCHASES_NOT_ENABLED;
            logger.logFailure(EventFactory.createEvent(responseCode, eventCategory, result));
            acknowledgePurchaseResponseListener.onAcknowledged(result);
          } else if (billingClient.scheduleTask(
              new ServiceRunnable(billingClient, acknowledgePurchaseParams, acknowledgePurchaseResponseListener, 1),
              30000L,
              new AcknowledgeTimeout(billingClient, acknowledgePurchaseResponseListener),
              billingClient.getHandler()) == null) {
            BillingStatus unavailableResult = billingClient.createUnavailableResult();
            BillingLogger logger = billingClient.logger;
            int responseCode = 25;
            int eventCategory = 3;
            logger.logFailure(EventFactory.createEvent(responseCode, eventCategory, unavailableResult));
            acknowledgePurchaseResponseListener.onAcknowledged(unavailableResult);
          }
        }
      }
    } else {
      // An already acknowledged purchase is stored, and observers are notified, without a round
      // trip to the store. Because the acknowledged default is true, purchases that lack the field
      // also land here.
      this.persistPurchase(purchase.getProducts(), purchase);
      this.setChanged();
      this.notifyObservers();
    }

  }

  // ----- Callbacks ----- //
  @Override
  public final void onPurchasesUpdated(BillingStatus billingResult, List purchases) {
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    // The outside listener sees every update, failed ones included, before any acknowledgement
    // starts.
    PurchaseListener listener = this.listener;
    if (listener != null) {
      listener.onPurchasesUpdated(billingResult, purchases);
    }

    // Acknowledge purchases.
    if (billingResult.responseCode == 0 && purchases != null) {
      // Only a response code of 0 with a non-null list starts acknowledgement, one purchase at a
      // time in list order.
      for (Purchase purchase : (List<Purchase>) purchases) {
        this.acknowledgePurchase(purchase);
      }
    }

  }

  // -- Internals --

  public final void persistPurchase(ArrayList purchase, Purchase rawData) {
    // Two preference files are used: rolls go to the file named by BillingCacheUtil and remove_ads
    // goes to prefs. Each product id in the purchase is handled on its own, and ids not in skus
    // are skipped.
    SharedPreferences.Editor billing = this.context.getSharedPreferences(BillingCacheUtil.getPrefsName(this.context), 0).edit();
    SharedPreferences.Editor editor = prefs.edit();
    Iterator iterator = (purchase).iterator();

    while (iterator.hasNext()) {
      String sku = (String) iterator.next();
      // remove_ads is a permanent flag, so storing it again for a repeat purchase changes nothing.
      if (Intrinsics.areEqual("remove_ads", sku)) {
        Intrinsics.checkNotNullExpressionValue(Boolean.TRUE, "TRUE");
        editor.putBoolean("remove_ads", true).apply();
      } else {
        AcknowledgeParams consumeParams;
        if (Intrinsics.areEqual("one_more_roll", sku)) {
          // The current count is read fresh from the file before each addition, and the quantity
          // defaults to 1. Example: 3 rolls stored plus a one_more_roll with quantity 2 gives 3 +
          // 1 * 2 = 5.
          int extraRolls = this.context.getSharedPreferences(BillingCacheUtil.getPrefsName(this.context), 0).getInt("preference_extra_rolls", 0);
          billing.putInt("preference_extra_rolls", extraRolls + 1 * rawData.parsedJson.optInt("quantity", 1)).apply();
          String purchaseToken = rawData.getPurchaseToken();
          if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
          }
          // The credit is written with apply() before the token goes back through
          // billingClient.acknowledge, and it does not wait for that call's result.
          consumeParams = new AcknowledgeParams(1, 0);
          consumeParams.purchaseToken = purchaseToken;
          billingClient.acknowledge(consumeParams, new PurchaseTracker(0));
        } else if (Intrinsics.areEqual("ten_rolls_multiple", sku)) {
          int extraRolls = this.context.getSharedPreferences(BillingCacheUtil.getPrefsName(this.context), 0).getInt("preference_extra_rolls", 0);
          // Ten rolls per unit: a quantity of 3 adds 30 to the stored count.
          billing.putInt("preference_extra_rolls", extraRolls + 10 * rawData.parsedJson.optInt("quantity", 1)).apply();
          String purchaseToken = rawData.getPurchaseToken();
          if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
          }
          consumeParams = new AcknowledgeParams(1, 0);
          consumeParams.purchaseToken = purchaseToken;
          // PurchaseTracker receives the result; its argument is different from the one used in
          // the one_more_roll branch.
          billingClient.acknowledge(consumeParams, new PurchaseTracker(1));
        }
      }
    }

  }

  /**
   * Callback for queryPurchases. On code 0 it passes each owned purchase to the consumer in list
   * order, then marks purchases as loaded and notifies observers once; on any other code it does
   * nothing.
   */
  public static void handleQueryPurchases(Mapper consumer, BillingManager manager, BillingStatus purchasesResult,
                                          List purchases) {
    Intrinsics.checkNotNullParameter(consumer, "$consumer");
    Intrinsics.checkNotNullParameter(manager, "this$0");
    Intrinsics.checkNotNullParameter(purchasesResult, "purchasesResult");
    Intrinsics.checkNotNullParameter(purchases, "purchases");
    if (purchasesResult.responseCode == 0) {
      for (Purchase purchase : (List<Purchase>) purchases) {
        Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
        consumer.apply(purchase);
      }

      manager.purchasesLoaded = true;
      manager.setChanged();
      manager.notifyObservers();
    }

  }

  /**
   * Handles an acknowledgement outcome. Only code 0 stores the purchase and notifies observers, so
   * a failed acknowledgement leaves nothing credited.
   */
  public static void handleAcknowledgeResult(BillingManager manager, Purchase purchase, BillingStatus billingResult) {
    Intrinsics.checkNotNullParameter(manager, "this$0");
    Intrinsics.checkNotNullParameter(purchase, "$purchase");
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    if (billingResult.responseCode == 0) {
      manager.persistPurchase(purchase.getProducts(), purchase);
      manager.setChanged();
      manager.notifyObservers();
    }

  }

  /**
   * Callback for querySkuDetails. On code 0 with a list, the map is cleared and rebuilt keyed by
   * productId, so products that are no longer returned disappear and a later detail with the same
   * id replaces an earlier one. A failed query leaves the old map untouched.
   */
  public static void handleSkuDetails(BillingManager manager, BillingStatus billingResult, ArrayList skuDetailsList) {
    Intrinsics.checkNotNullParameter(manager, "this$0");
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    if (billingResult.responseCode == 0 && skuDetailsList != null) {
      HashMap skuDetailsMap = manager.skuDetailsMap;
      skuDetailsMap.clear();

      for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
        String sku = skuDetails.parsedJson.optString("productId");
        Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
        skuDetailsMap.put(sku, skuDetails);
      }

      manager.setChanged();
      manager.notifyObservers();
    }

  }

  /**
   * The shared manager handed out by getInstance; it is only assigned inside that synchronized
   * method.
   */
  private static BillingManager instance;

  // BillingManager.Companion.getInstance(context): Java reaches it through the field, Kotlin
  // through the class, so the method is static.
  public static final class Companion {
    // One manager per app, made with the application context.
    public static synchronized BillingManager getInstance(Context context) {
      // Uses the application context, so callers passing different activities of one app share one
      // instance. Falls back to the given context when getApplicationContext returns null.
      Context application = context.getApplicationContext();
      if (application == null) {
        application = context;
      }
      // A new manager is built when none exists or the stored context differs by identity. Each
      // new manager opens its own connection in its constructor.
      if (instance == null || instance.context != application) {
        instance = new BillingManager(application);
      }
      return instance;
    }
  }

}

/*
 * Base activity for the game screens that owns the billing manager, the shared preferences and the
 * signed-in Google account. onCreate sets all three, so the two getters throw an
 * uninitialized-property exception if called before it. onStart tries a silent games sign-in when
 * permissions are missing and registers billingObserver, and onStop unregisters it, so billing
 * updates reach the activity only while it is started. loadBannerAd shows or removes an adaptive
 * banner in the R.id.ad container depending on purchases, using the unit id that subclasses supply
 * through getAdUnitId.
 */
package app.consent;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingManager;

import callbacks.TaskCallbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

import net.peltetix.yams.R;

import preferences.BillingCacheUtil;

import ratedialog.DialogBuilder;
import ratedialog.RateDialog;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseGameActivity extends FragmentActivity {
   public static final int INITIAL_STATE;
   public BillingManager billingHelper;
   public SharedPreferences prefs;
   public GoogleSignInAccount signedInAccount;
   /**
    * Kept in a field so that the instance passed to addObserver in onStart is the same one passed
    * to deleteObserver in onStop.
    */
   public final BillingObserver billingObserver = new BillingObserver(this);

   static {
      INITIAL_STATE = 0;
   }

   public final BillingManager getBillingHelper() {
      BillingManager helper = this.billingHelper;
      if (helper == null) {
         Intrinsics.throwUninitializedPropertyAccessException("inAppBillingHelper");
         throw null;
      }
      return helper;
   }

   public final SharedPreferences getPrefs() {
      SharedPreferences preferences = this.prefs;
      if (preferences == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
         throw null;
      }
      return preferences;
   }

   /**
    * signedInAccount is null until a sign-in has been restored or completed; the check covers
    * every scope of the default games sign-in.
    */
   public final boolean hasGamesPermissions() {
      GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
      Intrinsics.checkNotNullExpressionValue(options, "DEFAULT_GAMES_SIGN_IN");
      GoogleSignInAccount account = this.signedInAccount;
      Scope[] scopes = options.getScopeArray();
      return GoogleSignIn.hasPermissions(account, Arrays.copyOf(scopes, scopes.length));
   }

   public final void loadBannerAd() {
      String adUnitId = this.getAdUnitId();
      // Nothing changes until a unit id exists and purchases have loaded, so a banner is never
      // added or removed while the purchase state is unknown.
      if (adUnitId != null && this.getBillingHelper().purchasesLoaded) {
         if (!this.getBillingHelper().hasPurchases()) {
            ViewGroup container = (ViewGroup)this.findViewById(R.id.ad);
            if (container != null) {
               // A container that already has a child keeps its banner, so repeated calls do not
               // reload the ad.
               if (container.getChildCount() > 0) {
                  return;
               }

               AdView adView = new AdView(this);
               Display display = this.getWindowManager().getDefaultDisplay();
               DisplayMetrics metrics = new DisplayMetrics();
               display.getMetrics(metrics);
               // The width is given in dp, for example 1080 px at density 2.75 gives 1080 / 2.75 =
               // 392.7, which the cast truncates to 392.
               AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(metrics.widthPixels / metrics.density));
               Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026nnerAdSize(this, adWidth)");
               adView.setAdSize(adSize);
               adView.setAdUnitId(adUnitId);
               // Full width, height of the ad.
               adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
               container.removeAllViews();
               container.addView(adView);
               adView.loadAd(new AdRequest.Builder().build());
            }
         } else {
            // For users with purchases the container is emptied, which removes any banner added
            // earlier.
            ViewGroup container = (ViewGroup)this.findViewById(R.id.ad);
            if (container != null) {
               container.removeAllViews();
            }
         }
      }

   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 12322 carries the result of an interactive sign-in. data must be non-null
      // here or checkNotNull throws, and only a successful result replaces signedInAccount, so a
      // failed attempt keeps the previous account.
      if (requestCode == 12322) {
         GoogleSignInApi api = Auth.GoogleSignInApi;
         Intrinsics.checkNotNull(data);
         GoogleSignInResult signInResult = api.getSignInResultFromIntent(data);
         Intrinsics.checkNotNull(signInResult);
         if (signInResult.isSuccess()) {
            this.signedInAccount = signInResult.getSignInAccount();
         }
      }
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.findViewById(Resources.getSystem().getIdentifier("title_container", "id", "android")).getBackground().setLevel(5000);
      // Opens the preferences file named by BillingCacheUtil in private mode (0).
      SharedPreferences sharedPreferences = this.getSharedPreferences(BillingCacheUtil.getPrefsName(this), 0);
      Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(this)");
      this.prefs = sharedPreferences;
      BillingManager manager = (BillingManager)BillingManager.Companion.getInstance(this);
      Intrinsics.checkNotNullParameter(manager, "<set-?>");
      this.billingHelper = manager;
      // Restoring the last account lets hasGamesPermissions pass in onStart without a new sign-in.
      this.signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
   }

   public Dialog onCreateDialog(int id) {
      RateDialog dialog;
      // Only dialog id 993, the sign-in prompt, is built here. Its sign-in button goes to
      // DialogClickListener id 0, and every other id yields null.
      if (id == 993) {
         DialogBuilder builder = new DialogBuilder(this);
         builder.setTitle(R.string.connect_title);
         builder.setMessage(R.string.connect_description);
         builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(2));
         builder.setPositiveButton(R.string.btn_sign_in, new DialogClickListener(this, 0));
         dialog = builder.build();
      } else {
         dialog = null;
      }

      return dialog;
   }

   public final void onStart() {
      super.onStart();
      GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
      Intrinsics.checkNotNullExpressionValue(options, "DEFAULT_GAMES_SIGN_IN");
      if (!this.hasGamesPermissions()) {
         GoogleSignInClient client = GoogleSignIn.getClient(this, options);
         Intrinsics.checkNotNullExpressionValue(client, "getClient(this, signInOptions)");
         // Registering with the activity ties the listener to this activity's lifecycle, and the
         // result is handled by TaskCallbacks id 16.
         client.silentSignIn().addOnCompleteListener(this, new TaskCallbacks(this, 16));
      }

      this.getBillingHelper().addObserver(this.billingObserver);
   }

   public final void onStop() {
      super.onStop();
      this.getBillingHelper().deleteObserver(this.billingObserver);
   }

   /**
    * Returning null leaves loadBannerAd doing nothing.
    */
   public abstract String getAdUnitId();
}

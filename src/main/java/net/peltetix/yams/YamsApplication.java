/*
 * Sets up the application process: it installs multidex support when the VM lacks it, and on
 * create it obtains the billing singleton, updates the launch counters that feed RateState, and
 * grants one extra free roll per calendar day. isConsentRequired reads the IAB TCF consent strings
 * from the billing-cache preferences file. runAfterConsent combines that result with the billing
 * state to choose between posting a task to the main thread and running the caller's callback.
 * billingHelper is set only in onCreate, so the consent and purchase methods need onCreate to have
 * run.
 */
package net.peltetix.yams;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.base.MainThreadTask;
import app.billing.BillingManager;

import app.mapping.Callback;
import app.mapping.Mapper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import multidex.MultiDexSupport;

import preferences.BillingCacheUtil;

import ratedialog.RateState;

import kotlin.jvm.internal.Intrinsics;

public final class YamsApplication extends Application {
    public static final int DEFAULT_STATE = 0;

    /**
     * Null until onCreate. runAfterConsent throws through Intrinsics when it is still null, while
     * refreshPurchases dereferences it directly.
     */
    public BillingManager billingHelper;

    public final void installMultiDex(Context base) {
        // The base context has to be attached before getApplicationInfo below can succeed, which
        // is why super is called first.
        super.attachBaseContext(base);
        HashSet hashSet = MultiDexSupport.installedApks;
        Log.i("MultiDex", "Installing application");
        // On a VM with built-in multidex nothing is patched, and the method returns before reading
        // any ApplicationInfo.
        if (MultiDexSupport.hasMultiDex) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        try {
            ApplicationInfo applicationNode = null;
            try {
                applicationNode = getApplicationInfo();
            } catch (RuntimeException e) {
                Log.w("MultiDex", "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.", e);
            }
            if (applicationNode == null) {
                Log.i("MultiDex", "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                return;
            }
            File sourceApk = new File(applicationNode.sourceDir);
            File dataDir = new File(applicationNode.dataDir);
            MultiDexSupport.installInternal(this, sourceApk, dataDir);
        } catch (Exception e) {
            Log.e("MultiDex", "MultiDex installation failure", e);
            // Any failure other than a missing ApplicationInfo is rethrown unchecked, so startup
            // stops here instead of continuing.
            throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
        }
        Log.i("MultiDex", "install done");
    }

    @Override // android.content.ContextWrapper
    public final void attachBaseContext(Context base) {
        installMultiDex(base);
    }

    /**
     * Returns false only when all three checks pass: PurposeConsents starts with ten '1'
     * characters, VendorConsents has '1' at index 754, and SpecialFeaturesOptIns starts with '1'.
     * Missing keys default to empty strings, which fail the first and third checks. For example,
     * purposes "11111111110", an 800-character vendor string with '1' at index 754, and opt-ins
     * "1" give false; changing the opt-ins to "0" gives true.
     */
    public final boolean isConsentRequired() {
        boolean purposesGranted;
        boolean vendorGranted;
        SharedPreferences defaultPrefs = getSharedPreferences(BillingCacheUtil.getPrefsName(this), 0);
        String purposeConsents = defaultPrefs.getString("IABTCF_PurposeConsents", "");
        if (purposeConsents == null || !purposeConsents.startsWith("1111111111")) {
            purposesGranted = false;
        } else {
            purposesGranted = true;
        }
        if (purposesGranted) {
            String vendorConsents = defaultPrefs.getString("IABTCF_VendorConsents", "");
            if (vendorConsents != null) {
                // The length check guards charAt, so a vendor string of 754 characters or fewer
                // counts as no consent.
                vendorGranted = vendorConsents.length() > 754 && vendorConsents.charAt(754) == '1';
            } else {
                vendorGranted = false;
            }
            if (!vendorGranted) {
                return true;
            }
            String specialFeatures = defaultPrefs.getString("IABTCF_SpecialFeaturesOptIns", "");
            return specialFeatures == null || specialFeatures.length() == 0 || specialFeatures.charAt(0) != '1';
        }
        return true;
    }

    /**
     * When consent is required and ads have not been removed, a MainThreadTask built from the
     * activity and code 13 is posted to the main looper, and the callback is skipped. In every
     * other case a non-null callback runs synchronously on the calling thread.
     */
    public final void runAfterConsent(final FragmentActivity fragmentActivity, final Callback callback) {
        if (isConsentRequired()) {
            BillingManager billingManager = this.billingHelper;
            if (billingManager != null) {
                if (!billingManager.hasRemovedAds()) {
                    new Handler(Looper.getMainLooper()).post(new MainThreadTask(fragmentActivity, 13));
                    return;
                }
            } else {
                // Acts as a Kotlin lateinit check: reading billingHelper before onCreate fails
                // here with a named-property exception.
                Intrinsics.throwUninitializedPropertyAccessException("billingHelper");
                throw null;
            }
        }
        if (callback != null) {
            callback.invoke();
        }
    }

    /** True once the ads SDK has reported its initialization. */
    public final boolean areAdsInitialized() {
        return MobileAds.getInitializationStatus() != null;
    }

    /**
     * Asks the store for the owned purchases and keeps them. The callback runs only when that
     * changes whether anything is owned, so a callback that refreshes again does not loop.
     */
    public final void refreshPurchases(FragmentActivity activity, final Callback callback) {
        // Snapshot taken before the query. Each time the query calls apply with a purchase, that
        // purchase is acknowledged and ownership is then compared against this value.
        final boolean owned = billingHelper.hasPurchases();
        billingHelper.queryPurchases(new Mapper() {
            @Override
            public Object apply(Object purchase) {
                billingHelper.acknowledgePurchase((Purchase) purchase);
                if (callback != null && billingHelper.hasPurchases() != owned)
                    callback.invoke();
                return null;
            }
        });
    }

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        this.billingHelper = (BillingManager) BillingManager.Companion.getInstance(this);
        SharedPreferences defaultPrefs = getSharedPreferences(BillingCacheUtil.getPrefsName(this), 0);
        SharedPreferences sharedPrefs = getSharedPreferences("f", 0);
        SharedPreferences.Editor preferencesEditor = sharedPrefs.edit();
        // The install date is written only once. On the first run it takes the package's
        // firstInstallTime, or the current time if the package lookup fails; after that the stored
        // value is non-zero and stays fixed.
        if (sharedPrefs.getLong("ard_install_date", 0) == 0) {
            Date now = new Date();
            PackageManager packMan = getPackageManager();
            try {
                now = new Date(packMan.getPackageInfo(getPackageName(), 0).firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
            }
            preferencesEditor.putLong("ard_install_date", now.getTime());
        }
        // This is the count before the current launch, and RateState.launchCount receives that
        // pre-increment value. The first launch yields 0 and stores 1.
        int mLaunchTimes = sharedPrefs.getInt("ard_launch_times", 0);
        // True only on the very first launch, because the same edit clears the flag.
        RateState.enabled = sharedPrefs.getBoolean("ard_first_launch", true);
        preferencesEditor.putBoolean("ard_first_launch", false);
        preferencesEditor.putInt("ard_launch_times", mLaunchTimes + 1);
        preferencesEditor.apply();
        // apply updates the in-memory preferences at once, so on the first run this read already
        // sees the install date written above.
        RateState.firstLaunch = new Date(sharedPrefs.getLong("ard_install_date", 0));
        RateState.launchCount = mLaunchTimes;
        RateState.optedOutFlag = sharedPrefs.getBoolean("ard_opt_out", false);
        RateState.lastPrompt = new Date(sharedPrefs.getLong("ard_ask_later_date", 0));
        // Locale.US keeps the day key in the same format whatever the device locale, so the string
        // comparison below stays stable.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        String lastFreeRoll = defaultPrefs.getString("preference_last_free_roll", "");
        // Any difference from the stored day string, including the empty default on a fresh
        // install, adds exactly one extra roll. Further launches on the same day add none until
        // the date changes.
        if (!Intrinsics.areEqual(sdf.format(new Date()), lastFreeRoll)) {
            int extraRolls = defaultPrefs.getInt("preference_extra_rolls", 0);
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putInt("preference_extra_rolls", extraRolls + 1);
            editor.putString("preference_last_free_roll", sdf.format(new Date()));
            editor.apply();
        }
    }
}

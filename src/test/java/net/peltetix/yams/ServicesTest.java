/*
 * Tests the work done at app start, ads with their consent, and purchases, all against the one
 * YamsApplication that Robolectric provides, its default preferences and the crash logger's custom
 * keys. Static singletons outlive a test, so newProcess clears the app initializer and the ad init
 * status and empties the crash keys. Before a start, flags are set through remote config, either
 * as a pending update that the listener picks up or as an already activated value. storeComesUp
 * binds a billing service so the billing client can connect, and purchases are built from JSON and
 * fed straight to onPurchasesUpdated.
 */
package net.peltetix.yams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.startup.AppInitializer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.android.billingclient.api.BillingResponses;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import crashlytics.CrashlyticsLogger;
import data.ParameterDatabase;
import flags.FeatureFlags;
import ratedialog.RateState;

/** Jobs 1 (start), 17 (ads and consent) and 18 (purchases). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * JUnit creates a new instance for each test, but the application and the preferences it
     * returns are the same ones the app under test uses.
     */
    private final YamsApplication app = (YamsApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    /**
     * The logger writes preferences into this map as strings; it persists between tests and is
     * cleared by newProcess.
     */
    private final Map<String, String> crashKeys = CrashlyticsLogger.getInstance().crashlytics.core.customKeys;

    /** Static state an earlier test of this JVM left, which a new process would not have. */
    private void newProcess() throws Exception {
        // Setting these static fields to null by reflection makes the next start run the startup
        // initializers and the ad initialization again.
        for (Field field : new Field[] {AppInitializer.class.getDeclaredField("sInstance"), MobileAds.class.getDeclaredField("initializationStatus")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        crashKeys.clear();
    }

    /** A remote value as a config update brings it, until the config listener has activated it. */
    private static void remote(String flag, String value) throws InterruptedException {
        FeatureFlags flags = FeatureFlags.getInstance();
        // Puts the value again up to 100 times, 20 ms apart (about 2 s), until isEnabled reports
        // it; if it never does, the loop simply ends and the caller's assertion fails.
        for (int i = 0; i < 100 && flags.isEnabled(flag) != Boolean.parseBoolean(value); i++) {
            flags.remoteConfig.putRemoteValue(flag, value);
            Thread.sleep(20);
        }
    }

    /** A remote value an earlier fetch has activated. */
    private static void activeRemote(String flag, String value) {
        FeatureFlags.getInstance().remoteConfig.putRemoteValue(flag, value);
        // Activating makes the value take effect at once, without waiting for a listener.
        FeatureFlags.getInstance().remoteConfig.activate();
    }

    /** The Play Store's billing service, registered as the billing stand-in expects it. */
    private void storeComesUp() {
        // The bind intent must resolve to a service in the store package, and that component is
        // bound to an empty Binder; startConnection and the idle then let the client connect.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Billing";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new Binder());
        app.billingHelper.startConnection();
        TestApp.idle();
    }

    private static Purchase purchase(String product, boolean acknowledged) throws Exception {
        // Each product gets its own token, "token-" plus the product id.
        return new Purchase("{\"productId\": \"" + product + "\", \"purchaseToken\": \"token-" + product + "\", \"acknowledged\": " + acknowledged + "}");
    }

    @Test
    public void startKeepsTheCountersGrantsTheDailyRollAndRunsTheInitializers() throws Exception {
        newProcess();
        TestApp.startMain();
        SharedPreferences counters = app.getSharedPreferences("f", 0);
        // The first start counts one launch, clears the first-launch flag, enables the rate state
        // and grants the day's one extra roll.
        assertEquals(1, counters.getInt("ard_launch_times", 0));
        assertFalse(counters.getBoolean("ard_first_launch", true));
        assertTrue(RateState.enabled);
        assertEquals(1, prefs.getInt("preference_extra_rolls", 0));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 1000L;
        // A second start on the same day copies the package's first install time into
        // ard_install_date, counts 2 launches, disables the rate state and grants no second roll.
        app.onCreate(); // a second start, the same day
        assertEquals(1000L, counters.getLong("ard_install_date", 0));
        assertEquals(2, counters.getInt("ard_launch_times", 0));
        assertFalse(RateState.enabled);
        assertEquals(1, prefs.getInt("preference_extra_rolls", 0));

        FeatureFlags flags = FeatureFlags.getInstance();
        // Exactly five flags have defaults; ao is on and aoq off until a remote update turns it
        // on.
        assertEquals(new HashSet<>(Arrays.asList("qu", "aoq", "ah", "ag", "ao")), flags.defaults.keySet());
        assertTrue(flags.isEnabled("ao"));
        assertFalse(flags.isEnabled("aoq"));
        remote("aoq", "true");
        assertTrue(flags.isEnabled("aoq"));
        // Leaves aoq active and off, since the remote config singleton outlives this test.
        activeRemote("aoq", "false");

        // Preferences appear among the crash keys as strings, and a later change is copied over
        // too.
        assertEquals("1", crashKeys.get("preference_extra_rolls"));
        prefs.edit().putBoolean("preference_sound", false).apply();
        assertEquals("false", crashKeys.get("preference_sound"));
    }

    @Test
    public void anotherDayGrantsAnotherRollAndTheInstallDateIsWrittenOnce() {
        SharedPreferences counters = app.getSharedPreferences("f", 0);
        counters.edit().putLong("ard_install_date", 1000L).apply();
        // A last free roll on an earlier day makes the start grant one more roll, 1 + 1 = 2, while
        // the stored install date is left as it was.
        prefs.edit().putString("preference_last_free_roll", "2000.01.01").apply();
        app.onCreate();
        assertEquals(2, prefs.getInt("preference_extra_rolls", 0));
        assertEquals(1000L, counters.getLong("ard_install_date", 0));
    }

    @Test
    public void interstitialsComeBeforeAGameAndAfterAFinishedOneAndBannersOnceLoaded() throws Exception {
        newProcess();
        // Runs with aoq active; after start the ads are initialized and both interstitials are
        // loaded.
        activeRemote("aoq", "true");
        Yams yams = TestApp.startMain();
        assertTrue(yams.playButton.isEnabled());
        assertTrue(app.areAdsInitialized());
        assertNotNull(yams.spareInterstitialAd);

        InterstitialAd spent = yams.interstitialAd;
        assertNotNull(spent);
        yams.findViewById(R.id.play).performClick();
        // Showing the ad clears the field and the game opens once it is dismissed; back on the
        // main screen a new ad has been loaded.
        assertNull(yams.interstitialAd); // shown, then dismissed: the game starts
        YamsGame game = TestApp.open(yams, YamsGame.class);
        assertNotNull(yams.interstitialAd);
        yams.interstitialAd = spent; // an ad that fails to show: the game starts all the same
        yams.findViewById(R.id.play).performClick();
        TestApp.nextIntent(yams, YamsGame.class);
        TestApp.idle();
        // A saved game row makes Play ask whether to resume; confirming shows the ad and starts
        // the game with the resume extra set.
        ParameterDatabase.getInstance(app).database.execSQL("insert into resume (name, num, value) values (?, ?, ?)", new Object[] {"rule", 0, "0"});
        yams.findViewById(R.id.play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertNull(yams.interstitialAd);
        assertTrue(TestApp.nextIntent(yams, YamsGame.class).getBooleanExtra("net.peltetix.yams.Resume", false));

        spent = game.interstitialAd;
        assertNotNull(spent);
        // In the game, the action button on a finished game (state 4) shows an interstitial and
        // starts a new game in state 1, even when that ad was already used.
        game.gameState = 4; // finished: the ranking is shown
        game.findViewById(R.id.action).performClick();
        assertNull(game.interstitialAd);
        assertEquals(1, game.gameState); // a new game waits for the dice
        game.interstitialAd = spent;
        game.gameState = 4;
        game.findViewById(R.id.action).performClick();
        assertEquals(1, game.gameState);

        yams.findViewById(R.id.high_score).performClick();
        ViewGroup banner = TestApp.open(yams, YamsScores.class).findViewById(R.id.ad);
        // The scores banner stays empty until billing connects and the purchases are known, then
        // holds one ad view.
        assertEquals(0, banner.getChildCount());
        storeComesUp();
        assertEquals(1, banner.getChildCount());
        assertEquals(0, ((ViewGroup) yams.findViewById(R.id.ad)).getChildCount()); // flag ah is off
        // Turns aoq off again for the tests that follow.
        activeRemote("aoq", "false");
    }

    @Test
    public void requiredConsentShowsThePrivacyFormOnceUnlessAdsAreRemoved() throws Exception {
        Yams yams = TestApp.startMain();
        yams.findViewById(R.id.title_btn_right).performClick();
        TestApp.open(yams, YamsPreferences.class);
        // With settings open consent is required; a purchase update with no list clears it, but
        // after a remove_ads purchase and with the stored consent string removed, another empty
        // update makes it required again.
        assertTrue(app.isConsentRequired());
        app.billingHelper.onPurchasesUpdated(BillingResponses.OK, null);
        TestApp.idle();
        assertFalse(app.isConsentRequired());

        app.billingHelper.onPurchasesUpdated(BillingResponses.OK, Arrays.asList(purchase("remove_ads", true)));
        prefs.edit().remove("IABTCF_PurposeConsents").apply();
        app.billingHelper.onPurchasesUpdated(BillingResponses.OK, null);
        TestApp.idle();
        assertTrue(app.isConsentRequired());
    }

    @Test
    public void boughtItemsAreAcknowledgedKeptAndTheScreensTold() throws Exception {
        newProcess();
        // Billing connects before purchases arrive, so the banner is already showing when they
        // come in.
        Yams yams = TestApp.startMain();
        storeComesUp();
        yams.findViewById(R.id.play).performClick();
        YamsGame game = TestApp.open(yams, YamsGame.class);
        yams.findViewById(R.id.high_score).performClick();
        ViewGroup banner = TestApp.open(yams, YamsScores.class).findViewById(R.id.ad);
        assertEquals(1, banner.getChildCount());

        // An unacknowledged remove_ads and one_more_roll plus an acknowledged ten_rolls_multiple:
        // ads are removed and the rolls go from 1 to 12 (1 + 1 + 10), shown on the open game as
        // well.
        app.billingHelper.onPurchasesUpdated(BillingResponses.OK, Arrays.asList(
                purchase("remove_ads", false), purchase("one_more_roll", false), purchase("ten_rolls_multiple", true)));
        TestApp.idle();
        assertTrue(app.billingHelper.hasRemovedAds());
        assertEquals(12, prefs.getInt("preference_extra_rolls", 0));
        assertEquals("12", game.extraRollHint.getText().toString());
        // The banner is removed and the interstitial stays loaded but is no longer shown before a
        // game; settings hides the remove-ads entry.
        assertEquals(0, banner.getChildCount());
        assertNotNull(yams.interstitialAd);
        yams.findViewById(R.id.play).performClick();
        TestApp.nextIntent(yams, YamsGame.class);
        assertNotNull(yams.interstitialAd); // not shown
        yams.findViewById(R.id.title_btn_right).performClick();
        YamsPreferences settings = TestApp.open(yams, YamsPreferences.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("qsmjkhfgilmjsq");
        assertNull(fragment.findPreference("preference_remove_ads"));
    }

    @Test
    public void withoutAStoreNothingIsAcknowledgedOrOwned() throws Exception {
        // Without a store the client stays in state 0, so neither an OK update nor a cancel with
        // response code 1 is acted on: nothing is owned and the rolls stay at the 1 granted on
        // start.
        assertEquals(0, app.billingHelper.billingClient.connectionState); // disconnected: unavailable
        assertFalse(app.billingHelper.purchasesLoaded);
        app.billingHelper.onPurchasesUpdated(BillingResponses.OK, Arrays.asList(purchase("remove_ads", false)));
        app.billingHelper.onPurchasesUpdated(BillingResponses.create(1, "User canceled."), Arrays.asList(purchase("one_more_roll", true)));
        TestApp.idle();
        assertFalse(app.billingHelper.hasPurchases());
        assertEquals(1, prefs.getInt("preference_extra_rolls", 0));
    }
}

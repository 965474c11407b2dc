/*
 * Drives the main Yams screen and each screen it opens under Robolectric, with one test per user
 * job: choosing a rule, managing players, the hall of fame, settings, how to play, sharing,
 * achievements and the rate prompt. Each test starts with TestApp.startMain, clicks real views,
 * then checks the intents, dialogs, preferences and database rows that result, following each new
 * activity with TestApp.open or TestApp.nextIntent. A method that runs both before and after every
 * test signs out of Google and clears RateState.optedOut, so sign-in and the rate prompt begin
 * from the same state in every test. The helpers idle the main looper wherever the app's reaction
 * is queued rather than run at once.
 */
package net.peltetix.yams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import app.billing.BillingManager;
import app.variant.ItemList;
import com.android.billingclient.api.BillingResponses;
import data.ParameterDatabase;
import net.peltetix.yams.layout.RuleSelector;
import ratedialog.RateState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * The store listing that the share text must contain and that the rate actions must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=net.peltetix.yams";
    /**
     * One day in milliseconds, 86 400 000, used to move the RateState dates into the past.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Answers the sign-in the activity started (request 12322) with an account. */
    private static void signIn(Activity activity) {
        // Consumes the pending request, so each call needs a new sign-in start; with no pending
        // request, request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.intent.getAction());
        assertEquals(12322, request.requestCode);
        // Delivers the result with an account name to the activity's result handler, and the idle
        // lets the queued sign-in work finish before the caller checks the signed-in state.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT_NAME, "ann"));
        TestApp.idle();
    }

    /**
     * Reads from the most recent dialog only, so a dialog opened later hides any earlier one.
     */
    private static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /**
     * Pausing first makes onResume run again, so the screen rereads anything changed on another
     * screen, such as the number of active players.
     */
    private static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /**
     * The idle lets whatever the button posts, such as a follow-up dialog or a started activity,
     * take effect before the caller checks it.
     */
    private static void clickLatestDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        TestApp.idle();
    }

    /**
     * Runs on both sides of every test, so a sign-in or opt-out left by one test cannot reach the
     * next; the sign-in client is reached without a context here.
     */
    @Before
    @After
    public void notSignedInAndNotYetPrompted() {
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        RateState.optedOut = false;
    }

    /**
     * The selector's first and last children are the arrows and child 1 holds the name and
     * description labels; at rule 0 the left arrow starts disabled.
     */
    @Test
    public void job2RulesStepFollowThePagerAndAreKept() {
        Yams yams = TestApp.startMain();
        RuleSelector selector = yams.findViewById(R.id.rule);
        ViewPager pager = yams.findViewById(R.id.pager);
        View left = selector.getChildAt(0);
        View right = selector.getChildAt(selector.getChildCount() - 1);
        ViewGroup labels = (ViewGroup) selector.getChildAt(1);
        assertFalse(left.isEnabled());
        right.performClick();
        assertEquals(1, selector.getRule());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(yams.getString(ItemList.forRule(1).getNameRes()), text(labels.getChildAt(0)));
        assertEquals(yams.getString(ItemList.forRule(1).getDescriptionRes()), text(labels.getChildAt(1)));
        // From rule 1, six more clicks would reach 7, but the rule stops at 6, the last one, where
        // the right arrow is disabled and the extra click has no effect.
        for (int i = 0; i < 6; i++)
            right.performClick();
        assertEquals(6, selector.getRule());
        assertFalse(right.isEnabled());
        assertTrue(left.isEnabled());
        // Syncing also runs the other way: swiping the pager moves the selector and its labels.
        pager.setCurrentItem(3);
        assertEquals(3, selector.getRule());
        assertEquals(yams.getString(ItemList.forRule(3).getNameRes()), text(labels.getChildAt(0)));

        // A fresh activity shows rule 3 on both the selector and the pager, so the chosen rule
        // outlives the screen.
        Yams again = Robolectric.buildActivity(Yams.class).setup().get();
        TestApp.idle();
        assertEquals(3, ((RuleSelector) again.findViewById(R.id.rule)).getRule());
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * With only the default player active, the button reads "1 " plus the singular label; clicking
     * item 2 turns on player 3, and a long click opens a rename dialog filled with the default
     * name.
     */
    @Test
    public void job10PlayersAreSwitchedRenamedAndPlay() {
        Yams yams = TestApp.startMain();
        assertEquals("1 " + yams.getString(R.string.btn_player), text(yams.findViewById(R.id.players)));
        yams.findViewById(R.id.players).performClick();
        YamsPlayers players = TestApp.open(yams, YamsPlayers.class);
        ListView list = players.findViewById(R.id.players);
        shadowOf(list).performItemClick(2);
        assertTrue(players.prefs.getBoolean("preference_player_3", false));
        list.getChildAt(2).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.name);
        assertEquals("Player 3", name.getText().toString());
        name.setText("Zoe");
        clickLatestDialog(R.id.positiveButton);
        assertEquals("Zoe", players.prefs.getString("preference_player_3_name", null));
        assertEquals("Zoe", text(list.getChildAt(2).findViewById(R.id.text)));

        // After the resume the count reads 2 with the plural label, and Play passes the names of
        // the active players in list order.
        resume(yams);
        assertEquals("2 " + yams.getString(R.string.btn_players), text(yams.findViewById(R.id.players)));
        yams.findViewById(R.id.play).performClick();
        TestApp.idle();
        assertArrayEquals(new String[] { "Player 1", "Zoe" },
                TestApp.nextIntent(yams, YamsGame.class).getStringArrayExtra("net.peltetix.yams.Players"));
    }

    /**
     * With player 1 turned off before the first start, no player is active, so the count reads 0
     * and Play stays disabled.
     */
    @Test
    public void playStaysDisabledWithoutActivePlayersAfterConsent() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("preference_player_1", false).commit();
        Yams yams = TestApp.startMain();
        assertEquals("0 " + yams.getString(R.string.btn_player), text(yams.findViewById(R.id.players)));
        assertFalse(yams.findViewById(R.id.play).isEnabled());
    }

    /**
     * The three rows are stored straight into the score table: two under "Yams" and one under
     * "Yatzy".
     */
    @Test
    public void job11HallOfFameListsEachRuleAndTheOnlineLeaderboard() {
        Yams yams = TestApp.startMain();
        ParameterDatabase db = ParameterDatabase.getInstance(yams);
        for (Object[] row : new Object[][] { { "Yams", 120, "Bob" }, { "Yams", 310, "Ann" }, { "Yatzy", 200, "Cy" } })
            db.database.execSQL("insert into score (rule, score, date, name) values (?, ?, ?, ?)",
                    new Object[] { row[0], row[1], "2024-01-02", row[2] });
        yams.findViewById(R.id.high_score).performClick();
        YamsScores scores = TestApp.open(yams, YamsScores.class);
        RuleSelector selector = scores.findViewById(R.id.rule);
        ViewPager pager = scores.findViewById(R.id.pager);
        selector.getChildAt(selector.getChildCount() - 1).performClick();
        TestApp.idle();
        assertEquals(1, pager.getCurrentItem());
        // The pager's fragment is found by the tag that FragmentPagerAdapter gives it,
        // "android:switcher:" plus the pager id plus ":" plus the position.
        ListView list = scores.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").requireView().findViewById(R.id.list);
        // Page 1 holds the two "Yams" rows, best first; each item is a String array with the name
        // at index 0 and the score at index 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("310", ((String[]) list.getAdapter().getItem(0))[1]);
        assertEquals("Ann", ((String[]) list.getAdapter().getItem(0))[0]);
        pager.setCurrentItem(0);
        assertEquals(0, selector.getRule());

        // The online leaderboard first asks to connect; once signed in, a second click opens the
        // board for the current rule 0, whose id is leaderboard_yatzy.
        scores.findViewById(R.id.online_leaderboard).performClick();
        assertEquals(scores.getString(R.string.connect_title), dialogText(R.id.title));
        clickLatestDialog(R.id.positiveButton);
        signIn(scores);
        scores.findViewById(R.id.online_leaderboard).performClick();
        TestApp.idle();
        Intent board = shadowOf(scores).getNextStartedActivity();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.getAction());
        assertEquals(scores.getString(R.string.leaderboard_yatzy), board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void job12SettingsEntries() throws Exception {
        // One stored score is enough to prove later that the reset empties the ranking.
        Yams yams = TestApp.startMain();
        ParameterDatabase.getInstance(yams).database.execSQL("insert into score (rule, score, date, name) values (?, ?, ?, ?)",
                new Object[] { "Yatzy", 100, "2024-01-02", "Ann" });
        yams.findViewById(R.id.title_btn_right).performClick();
        YamsPreferences settings = TestApp.open(yams, YamsPreferences.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("qsmjkhfgilmjsq");
        SharedPreferences prefs = settings.getSharedPreferences(settings.getPackageName() + "_preferences", 0);
        CheckBoxPreference sound = fragment.findPreference("preference_sound");
        // Unchecking sound writes false at once, and the extra-rolls summary is formatted with 1,
        // the roll granted on first start.
        sound.performClick();
        assertFalse(prefs.getBoolean("preference_sound", true));
        // No accelerometer is registered in this test, so shake-to-roll is disabled; the next test
        // adds one and finds it enabled.
        assertFalse(fragment.findPreference("preference_shake_to_roll").isEnabled());
        assertEquals(settings.getString(R.string.preference_extra_rolls_summary, 1), fragment.findPreference("preference_extra_rolls").getSummary().toString());

        fragment.findPreference("preference_how_to").performClick();
        TestApp.nextIntent(settings, YamsHowToPlay.class);

        // Reset asks for confirmation first, and confirming restores the defaults: sound checked
        // again, player 2's default name back and no ranking for rule 0.
        fragment.findPreference("preference_reset").performClick();
        TestApp.idle();
        assertEquals(settings.getString(R.string.init), dialogText(R.id.title));
        assertEquals(settings.getString(R.string.init_content), dialogText(R.id.message));
        prefs.edit().putString("preference_player_2_name", "Bo").commit();
        clickLatestDialog(R.id.positiveButton);
        assertTrue(sound.isChecked());
        assertEquals("Player 2", prefs.getString("preference_player_2_name", null));
        assertTrue(ParameterDatabase.getInstance(settings).getRanking(ItemList.forRule(0)).isEmpty());

        // No store is connected here, so the purchase starts nothing and ads stay on.
        fragment.findPreference("preference_remove_ads").performClick();
        TestApp.idle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(BillingManager.Companion.getInstance(settings).hasRemovedAds());

        // With the stored consent string removed, the choices entry writes a new one.
        prefs.edit().remove("IABTCF_PurposeConsents").commit();
        fragment.findPreference("preference_choices").performClick();
        TestApp.idle();
        assertEquals("1111111111", prefs.getString("IABTCF_PurposeConsents", null));

        fragment.findPreference("preference_rate").performClick();
        assertEquals(STORE, shadowOf(settings).getNextStartedActivity().getDataString());

        // The connect entry toggles: after sign-in its title offers disconnect, and a second click
        // signs out and restores the title.
        fragment.findPreference("preference_connect").performClick();
        signIn(settings);
        assertEquals(settings.getString(R.string.preference_disconnect), fragment.findPreference("preference_connect").getTitle().toString());
        fragment.findPreference("preference_connect").performClick();
        assertEquals(settings.getString(R.string.preference_connect), fragment.findPreference("preference_connect").getTitle().toString());
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));

        // A remove_ads purchase reported to the billing manager; a settings screen opened
        // afterwards no longer has the remove-ads entry.
        BillingManager.Companion.getInstance(settings).onPurchasesUpdated(BillingResponses.OK, Collections.singletonList(
                new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t\",\"acknowledged\":true}")));
        yams.findViewById(R.id.title_btn_right).performClick();
        YamsPreferences paid = TestApp.open(yams, YamsPreferences.class);
        assertNull(((PreferenceFragmentCompat) paid.getSupportFragmentManager().findFragmentByTag("qsmjkhfgilmjsq")).findPreference("preference_remove_ads"));
    }

    /**
     * Registering an accelerometer before start is what turns shake-to-roll on.
     */
    @Test
    public void shakeIsOfferedWithAnAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Yams yams = TestApp.startMain();
        yams.findViewById(R.id.title_btn_right).performClick();
        YamsPreferences settings = TestApp.open(yams, YamsPreferences.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("qsmjkhfgilmjsq");
        assertTrue(fragment.findPreference("preference_shake_to_roll").isEnabled());
    }

    /**
     * The help text sits in the first child of the first view under the content frame.
     */
    @Test
    public void job13HowToPlayFromTheGameShowsTheRules() {
        Yams yams = TestApp.startMain();
        yams.findViewById(R.id.play).performClick();
        YamsGame game = TestApp.open(yams, YamsGame.class);
        game.findViewById(R.id.title_btn_left).performClick();
        YamsHowToPlay howTo = TestApp.open(game, YamsHowToPlay.class);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) howTo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(howTo.getString(R.string.how_to_play_text), text(scroll.getChildAt(0)));
    }

    /**
     * The left title button wraps a send intent with the store link in a chooser; the right one
     * opens settings.
     */
    @Test
    public void job14ShareAndSettingsButtons() {
        Yams yams = TestApp.startMain();
        yams.findViewById(R.id.title_btn_left).performClick();
        Intent chooser = shadowOf(yams).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        yams.findViewById(R.id.title_btn_right).performClick();
        TestApp.nextIntent(yams, YamsPreferences.class);
    }

    /**
     * Same flow as the online leaderboard: a connect dialog, then sign-in, then a second click
     * starts the achievements screen for a result.
     */
    @Test
    public void job15AchievementsAskForSignInThenShow() {
        Yams yams = TestApp.startMain();
        yams.findViewById(R.id.achievements).performClick();
        assertEquals(yams.getString(R.string.connect_title), dialogText(R.id.title));
        clickLatestDialog(R.id.positiveButton);
        signIn(yams);
        yams.findViewById(R.id.achievements).performClick();
        TestApp.idle();
        ShadowActivity.IntentForResult shown = shadowOf(yams).getNextStartedActivityForResult();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
    }

    /** A tap on the middle of the given star of the rating bar's five. */
    private static void rate(RatingBar bar, float stars) {
        // The bar is touched only after 100 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Puts the touch at the middle of the wanted star in the padded width, e.g. width 500 with
        // no padding and 4 stars gives 500 × 3.5 / 5 = 350.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / 5;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        TestApp.idle();
    }

    /**
     * Back shows the rate dialog instead of finishing; 4 stars opens the store, closes the dialog
     * and writes ard_opt_out.
     */
    @Test
    public void job16RatePromptOnBack() {
        Yams yams = TestApp.startMain();
        yams.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(yams.isFinishing());
        rate(dialog.findViewById(android.R.id.input), 4);
        assertEquals(STORE, shadowOf(yams).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(yams.getSharedPreferences("f", 0).getBoolean("ard_opt_out", false));
        // With only the static flag cleared, a second back still finishes the activity.
        RateState.optedOut = false;
        yams.onBackPressed();
        assertTrue(yams.isFinishing());
    }

    /**
     * backBlocker returns whether the prompt was shown, and the dates and launch count decide when
     * it is due.
     */
    @Test
    public void ratePromptIsDueByLaunchesAndDaysAndItsOtherAnswers() {
        Yams yams = TestApp.startMain();
        RateState.enabled = false;
        // 3 launches, the first 15 days ago, and the last prompt 1 day ago: not due.
        RateState.launchCount = 3;
        RateState.firstLaunch = new Date(System.currentTimeMillis() - 15 * DAY);
        RateState.lastPrompt = new Date(System.currentTimeMillis() - DAY);
        assertEquals(false, yams.backBlocker.invoke());
        // Last prompt 15 days ago, but the first launch only 1 day ago with 3 launches: still not
        // due.
        RateState.lastPrompt = RateState.firstLaunch;
        RateState.firstLaunch = new Date(System.currentTimeMillis() - DAY);
        assertEquals(false, yams.backBlocker.invoke());
        // Raising the launches to 10 alone makes it due.
        RateState.launchCount = 10;
        assertEquals(true, yams.backBlocker.invoke());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 3 stars leads to the feedback dialog, and the store is not opened.
        rate(dialog.findViewById(android.R.id.input), 3);
        assertFalse(dialog.isShowing());
        assertEquals(yams.getString(R.string.ard_dialog_feedback_title), dialogText(R.id.title));
        assertNull(shadowOf(yams).getNextStartedActivity());

        RateState.optedOut = false;
        // First launch 15 days ago with 0 launches is due by days alone; the positive button then
        // clears both counters, stores an ask-later date and lets the activity finish.
        RateState.firstLaunch = RateState.lastPrompt;
        RateState.launchCount = 0;
        assertEquals(true, yams.backBlocker.invoke());
        clickLatestDialog(R.id.positiveButton);
        assertFalse(yams.getSharedPreferences("f", 0).contains("ard_launch_times"));
        assertFalse(yams.getSharedPreferences("f", 0).contains("ard_install_date"));
        assertTrue(yams.getSharedPreferences("f", 0).getLong("ard_ask_later_date", 0) > 0);
        assertTrue(yams.isFinishing());
    }
}

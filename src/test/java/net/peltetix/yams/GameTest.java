/*
 * Drives the real game screens under Robolectric. It opens the main screen through TestApp and
 * clicks play. It then presses buttons, touches dice and clicks list rows on YamsGame. Finally it
 * reads back labels, dice, player arrays, dialogs, preferences and ParameterDatabase tables. The
 * game states used are 0 BETWEEN_TURNS, 1 WAITING_DICES and 3 GAME_OVER. The shared helpers turn
 * these steps into one-line calls.
 */
package net.peltetix.yams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import net.peltetix.yams.view.DiceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import data.ParameterDatabase;
import sensor.ShakeDetector;
import util.Vibration;

/**
 * Robolectric runs the activities, dialogs, sensors and database on the JVM, and its shadows
 * expose played sounds, vibration length and drawable resource ids.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Clicks play and returns the game activity that TestApp opens from it. When a game is saved,
     * play shows a resume dialog instead, as job7 shows.
     */
    private static YamsGame play(Yams yams) {
        yams.findViewById(R.id.play).performClick();
        return TestApp.open(yams, YamsGame.class);
    }

    private static String text(YamsGame game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Zeroes lastRollTime before each click of the action button. Job8 and job9 do the same before
     * rolls they start by other means.
     */
    private static void roll(YamsGame game) {
        game.lastRollTime = 0;
        game.findViewById(R.id.action).performClick();
    }

    private static DiceView die(YamsGame game, int i) {
        return (DiceView) game.diceBar.getChildAt(i);
    }

    /**
     * A single ACTION_DOWN is enough, because the dice touch listener toggles the lock on that
     * action only.
     */
    private static void touch(View die) {
        die.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static ListView list(YamsGame game) {
        return (ListView) game.findViewById(R.id.list);
    }

    /**
     * Asks the adapter for a fresh row view rather than reading a child of the list, so rows that
     * are off screen can still be read and clicked.
     */
    private static View row(YamsGame game, int position) {
        ListView list = list(game);
        return list.getAdapter().getView(position, null, list);
    }

    private static String bubble(YamsGame game, int position) {
        return ((TextView) row(game, position).findViewById(R.id.bubble)).getText().toString();
    }

    private static void choose(YamsGame game, int position) {
        // Goes through the list's item-click path, the same one a tap takes, with the position
        // also used as the id.
        list(game).performItemClick(row(game, position), position, position);
    }

    /** Sets the dice and locks them all, so the next roll keeps them. */
    private static void setDice(YamsGame game, int... ordinals) {
        game.diceBar.setDiceValues(ordinals, new boolean[] { true, true, true, true, true, true });
    }

    private static int rows(YamsGame game, String table) {
        // count(*) always returns one row, so moveToNext positions the cursor on it. Only fixed
        // table names such as score and resume are passed.
        Cursor c = ParameterDatabase.getInstance(game).database.rawQuery("select count(*) from " + table, null);
        c.moveToNext();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static ActivityController<YamsGame> start(Yams yams) {
        // Building from TestApp's next intent carries the extras the main screen set into
        // onCreate. setup runs the activity up to resumed, and idle then flushes posted work.
        ActivityController<YamsGame> controller = Robolectric.buildActivity(YamsGame.class, TestApp.nextIntent(yams, YamsGame.class)).setup();
        TestApp.idle();
        return controller;
    }

    /** Plays every turn left: one roll, then the first free row. */
    private static void playOut(YamsGame game) {
        // From BETWEEN_TURNS it presses the action button to start the next turn. It then rolls
        // once and picks the first row that is selectable and not yet played by the current
        // player.
        while (game.gameState != 3) { // GAME_OVER; 0 is BETWEEN_TURNS
            if (game.gameState == 0)
                game.findViewById(R.id.action).performClick();
            roll(game);
            int position = 0;
            while (!game.rules.getCategory(position).selectable || game.players[game.currentPlayer].played[position])
                ++position;
            choose(game, position);
        }
    }

    @Test
    public void job3_aWholeGameOfYatzy() {
        // A new Yatzy game shows 3 rolls left in infos, and each roll lowers that count by one.
        YamsGame game = play(TestApp.startMain());
        assertEquals("3", text(game, R.id.infos));
        roll(game);
        assertEquals("2", text(game, R.id.infos));
        DiceView first = die(game, 0);
        // Locking the first die keeps its value through the next roll, and a second touch unlocks
        // it.
        touch(first);
        assertTrue(first.isLocked());
        Object kept = first.getDiceValue();
        roll(game);
        assertEquals(kept, first.getDiceValue());
        touch(first);
        assertFalse(first.isLocked());

        // Row 11 previews the sum of the five faces, taking ordinal + 1 as each face value.
        int sum = 0;
        for (int i = 0; i < 5; ++i)
            sum += die(game, i).getDiceValue().ordinal() + 1;
        assertEquals(String.valueOf(sum), bubble(game, 11));
        int[] dice = game.diceBar.getDiceOrdinals().clone();
        // Choosing a row scores it but keeps the turn open, and the action button then reads Next
        // round.
        choose(game, 11);
        assertEquals(String.valueOf(sum), text(game, R.id.score));
        assertEquals("Next round", text(game, R.id.action));
        // Clicking the chosen row again takes the choice back: the score returns to 0, the last
        // roll is available again, and the dice are unchanged.
        choose(game, 11);
        assertEquals("0", text(game, R.id.score));
        assertEquals("1", text(game, R.id.infos));
        assertEquals(Arrays.toString(dice), Arrays.toString(game.diceBar.getDiceOrdinals()));
        choose(game, 11);
        game.findViewById(R.id.action).performClick();
        assertEquals("2 / 13", text(game, R.id.turn));

        // Once the sheet is full the button reads View score. Pressing it stores one score row and
        // shows a one-player ranking with that score.
        playOut(game);
        assertEquals("View score", text(game, R.id.action));
        int score = game.players[0].score;
        game.findViewById(R.id.action).performClick();
        assertEquals(1, rows(game, "score"));
        assertEquals(1, list(game).getAdapter().getCount());
        assertEquals(String.valueOf(score), bubble(game, 0));
        // A new game resets the turn counter to 1 / 13 and the rolls left to 3.
        assertEquals("New game", text(game, R.id.action));
        game.findViewById(R.id.action).performClick();
        assertEquals("1 / 13", text(game, R.id.turn));
        assertEquals("3", text(game, R.id.infos));
    }

    @Test
    public void job4_bonusYatzyExtraRollAndNine() {
        Yams yams = TestApp.startMain();
        YamsGame game = play(yams);
        roll(game);
        // setDice locks every die, so the next roll keeps five 3s (ordinal 2), and row 14 then
        // takes 50.
        setDice(game, 2, 2, 2, 2, 2);
        roll(game);
        choose(game, 14);
        game.findViewById(R.id.action).performClick();
        roll(game);
        setDice(game, 2, 2, 2, 2, 2);
        roll(game);
        // A second five-alike previews 150 in row 14: the 50 already there plus the 100 bonus.
        assertEquals("150", bubble(game, 14));
        choose(game, 14);
        assertEquals(150, game.players[0].values[14]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations!", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The dialog's negative button takes the bonus back so another row can take the roll.
        // Picking row 2 adds the 100 to row 14 again, and unpicking row 2 removes it.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(50, game.players[0].values[14]);
        choose(game, 2);
        assertEquals(150, game.players[0].values[14]);
        choose(game, 2);
        assertEquals(50, game.players[0].values[14]);

        // In rule 6, a turn that uses 1 of its 3 rolls leaves 2 unused, so the next turn shows 3 +
        // 2 = 5.
        yams.ruleSelector.setRule(6);
        game = play(yams);
        roll(game);
        choose(game, 0);
        game.findViewById(R.id.action).performClick();
        assertEquals("5", text(game, R.id.infos));

        // Rule 4 has 16 turns. The loop plays up to nine turns until a die of ordinal 6-8 (faces
        // 7-9) is seen using its small_dice_7 to small_dice_9 drawable.
        yams.ruleSelector.setRule(4);
        game = play(yams);
        assertEquals("1 / 16", text(game, R.id.turn));
        int[] faces = { R.drawable.small_dice_7, R.drawable.small_dice_8, R.drawable.small_dice_9 };
        boolean shown = false;
        for (int turn = 0; turn < 9 && !shown; ++turn) {
            roll(game);
            for (int i = 0; i < 5; ++i) {
                DiceView die = die(game, i);
                if (die.getDiceValue().ordinal() > 5)
                    shown |= faces[die.getDiceValue().ordinal() - 6] == shadowOf(die.getDrawable()).getCreatedFromResId();
            }
            choose(game, turn);
            game.findViewById(R.id.action).performClick();
        }
        assertTrue(shown);
    }

    @Test
    public void job5_twoPlayersTakeTurnsAndAreRanked() {
        // Turning on preference_player_2 adds a second player.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preference_player_2", true).commit();
        YamsGame game = play(TestApp.startMain());
        // job 8: no extra-roll button with two players
        assertEquals(View.GONE, game.findViewById(R.id.title_btn_right).getVisibility());
        assertEquals("Player 1", text(game, R.id.title));
        roll(game);
        choose(game, 0);
        // With two players the button hands over with Next player, and the turn counter advances
        // only after both have played.
        assertEquals("Next player", text(game, R.id.action));
        game.findViewById(R.id.action).performClick();
        assertEquals("Player 2", text(game, R.id.title));
        assertEquals("1 / 13", text(game, R.id.turn));
        roll(game);
        choose(game, 0);
        game.findViewById(R.id.action).performClick();
        assertEquals("Player 1", text(game, R.id.title));
        assertEquals("2 / 13", text(game, R.id.turn));

        playOut(game);
        game.findViewById(R.id.action).performClick();
        assertEquals(2, rows(game, "score"));
        assertEquals(2, list(game).getAdapter().getCount());
        // The final ranking lists the best score first.
        assertTrue(Integer.parseInt(bubble(game, 0)) >= Integer.parseInt(bubble(game, 1)));
    }

    @Test
    public void job6_longPressShowsTheRowsNameAndDescription() {
        YamsGame game = play(TestApp.startMain());
        ListView list = list(game);
        // Calls the long-click listener directly on row 10, and the dialog shows that row's name
        // and its Yatzy help text.
        list.getOnItemLongClickListener().onItemLongClick(list, row(game, 10), 10, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.category_full_house), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(game.getString(R.string.help_full_house_yatzy), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void job7_aPausedGameIsResumed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preference_player_2", true).commit();
        Yams yams = TestApp.startMain();
        yams.ruleSelector.setRule(2);
        yams.findViewById(R.id.play).performClick();
        // Starting through a controller keeps the handle needed to pause and stop the game, which
        // is what saves it.
        ActivityController<YamsGame> controller = start(yams);
        YamsGame game = controller.get();
        roll(game);
        choose(game, 0);
        game.findViewById(R.id.action).performClick();
        roll(game);
        // Player 2 rolls once and locks die 1. The dice and player 1's values are copied now so
        // they can be compared after resuming.
        touch(die(game, 1));
        int[] dice = game.diceBar.getDiceOrdinals().clone();
        int[] values = game.players[0].values.clone();
        controller.pause().stop();

        yams.findViewById(R.id.play).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Resume", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
        // Resume restores the rule, names, dice and their locks, scores, current player, state 1
        // and the 2 rolls left.
        dialog.findViewById(R.id.positiveButton).performClick();
        YamsGame resumed = TestApp.open(yams, YamsGame.class);
        assertEquals(2, resumed.ruleId);
        assertEquals("Player 2", resumed.players[1].name);
        assertEquals(Arrays.toString(dice), Arrays.toString(resumed.diceBar.getDiceOrdinals()));
        assertTrue(die(resumed, 1).isLocked());
        assertFalse(die(resumed, 0).isLocked());
        assertEquals(Arrays.toString(values), Arrays.toString(resumed.players[0].values));
        assertEquals(1, resumed.currentPlayer);
        assertEquals(1, resumed.gameState);
        assertEquals("Player 2", text(resumed, R.id.title));
        assertEquals("1 / 11", text(resumed, R.id.turn));
        assertEquals("2", text(resumed, R.id.infos));

        // Declining the resume starts a new game, so player 2's first row is 0 again and nothing
        // is left in the resume table after pausing.
        yams.findViewById(R.id.play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        controller = start(yams);
        assertEquals(0, controller.get().players[1].values[0]);
        assertEquals("1 / 11", text(controller.get(), R.id.turn));
        controller.pause();
        assertEquals(0, rows(game, "resume"));
    }

    @Test
    public void job8_extraRollsAreUsedOrBought() {
        YamsGame game = play(TestApp.startMain());
        // The title button's hint shows one extra roll before any roll is made.
        assertEquals("1", text(game, R.id.title_btn_right_hint));
        roll(game);
        roll(game);
        touch(die(game, 0));
        roll(game);
        int kept = die(game, 0).getDiceValue().ordinal();
        // After three rolls the action button is disabled. The Use dialog from the extra-roll
        // button rolls again, keeps locked die 0 and spends the roll.
        assertFalse(game.findViewById(R.id.action).isEnabled());

        game.findViewById(R.id.title_btn_right).performClick();
        Dialog use = ShadowDialog.getLatestDialog();
        assertEquals("Use", ((TextView) use.findViewById(R.id.positiveButton)).getText().toString());
        game.lastRollTime = 0;
        use.findViewById(R.id.positiveButton).performClick();
        assertEquals(kept, die(game, 0).getDiceValue().ordinal());
        assertEquals(0, game.prefs.getInt("preference_extra_rolls", -1));
        assertEquals("0", text(game, R.id.title_btn_right_hint));

        // With no rolls left the dialog offers a purchase. The positive button adds nothing even
        // after idle, while the negative button, once enabled, adds one roll.
        game.findViewById(R.id.title_btn_right).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.positiveButton).performClick();
        TestApp.idle();
        assertEquals(0, game.prefs.getInt("preference_extra_rolls", -1));
        game.findViewById(R.id.title_btn_right).performClick();
        buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.findViewById(R.id.negativeButton).isEnabled());
        buy.findViewById(R.id.negativeButton).performClick();
        assertEquals(1, game.prefs.getInt("preference_extra_rolls", -1));
        assertEquals("1", text(game, R.id.title_btn_right_hint));
    }

    @Test
    public void job9_soundVibrationAndShakeFollowThePreferences() {
        // Clears the static vibrator so the assertion reads the one the game looks up.
        Vibration.vibrator = null;
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer with the shadow sensor manager before the game starts, so
        // ShakeDetector.sensor can be set.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preference_shake_to_roll", true).commit();
        Yams yams = TestApp.startMain();
        YamsGame game = play(yams);
        roll(game);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.multiple_roll));
        assertEquals(game.vibrateDuration, shadowOf(Vibration.vibrator).getMilliseconds());
        for (int i = 1; i < 5; ++i)
            touch(die(game, i));
        game.lastRollTime = 0;
        // 30 m/s² on x is 30 / 9.81 ≈ 3.06 g, above the 2.5 g threshold, so the game rolls. With
        // dice 1-4 locked, the single-roll sound plays.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShakeDetector.sensor).setValues(new float[] { 30, 0, 0 }).build());
        assertEquals("1", text(game, R.id.infos));
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.single_roll));

        // With sound and vibration turned off, a new game leaves the sound pool and the vibrator
        // null.
        PreferenceManager.getDefaultSharedPreferences(yams).edit().putBoolean("preference_sound", false).putBoolean("preference_vibrate_on_roll", false).commit();
        Vibration.vibrator = null;
        game = play(yams);
        roll(game);
        assertEquals(null, game.soundPool);
        assertEquals(null, Vibration.vibrator);
        // Clears ShakeDetector's statics so later tests don't receive this game or sensor.
        ShakeDetector.handler = null;
        ShakeDetector.sensorManager = null;
        ShakeDetector.sensor = null;
    }

    @Test
    public void aTenthScoreBelowNineBetterOnesIsNotStored() {
        Yams yams = TestApp.startMain();
        // Nine stored scores of 999 for Yatzy fill the list, so a lower tenth score is not
        // inserted and nine rows remain.
        for (int i = 0; i < 9; ++i)
            ParameterDatabase.getInstance(yams).database.execSQL("insert into score (rule, score, date, name) values ('Yatzy', 999, '2024-01-01', 'Best')");
        YamsGame game = play(yams);
        playOut(game);
        game.findViewById(R.id.action).performClick();
        assertEquals(9, rows(game, "score"));
        assertEquals(9, list(game).getAdapter().getCount());
    }

    @Test
    public void aChoiceIsResumedAndAFinishedGameOrResumeOffSavesNothing() {
        Yams yams = TestApp.startMain();
        yams.findViewById(R.id.play).performClick();
        ActivityController<YamsGame> controller = start(yams);
        YamsGame game = controller.get();
        roll(game);
        int[] dice = game.diceBar.getDiceOrdinals().clone();
        // A game paused just after a choice resumes on that choice: Next round is shown,
        // unchoosing empties row 11, and 2 rolls remain on the same dice.
        choose(game, 11);
        controller.pause().stop();
        yams.findViewById(R.id.play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        controller = start(yams);
        game = controller.get();
        assertEquals("Next round", text(game, R.id.action));
        choose(game, 11);
        assertEquals(0, game.players[0].values[11]);
        assertEquals("2", text(game, R.id.infos));
        assertEquals(Arrays.toString(dice), Arrays.toString(game.diceBar.getDiceOrdinals()));

        // Both a finished game and a game played with preference_resume off leave the resume table
        // empty after pausing.
        playOut(game);
        game.findViewById(R.id.action).performClick();
        controller.pause();
        assertEquals(0, rows(game, "resume"));

        game.prefs.edit().putBoolean("preference_resume", false).commit();
        yams.findViewById(R.id.play).performClick();
        controller = start(yams);
        roll(controller.get());
        controller.pause();
        assertEquals(0, rows(game, "resume"));
    }

    @Test
    public void afterAChoiceOnlyAnotherFreeRowMovesIt() {
        YamsGame game = play(TestApp.startMain());
        roll(game);
        // In turn 2, with row 0 played, clicking computed row 6 or played row 0 leaves the choice
        // on row 11, while clicking free row 10 moves it there.
        choose(game, 0);
        game.findViewById(R.id.action).performClick();
        roll(game);
        choose(game, 11);
        int chance = game.players[0].values[11];
        choose(game, 6);
        choose(game, 0);
        assertEquals(chance, game.players[0].values[11]);
        assertEquals("Next round", text(game, R.id.action));
        choose(game, 10);
        assertFalse(game.players[0].played[11]);
        assertTrue(game.players[0].played[10]);
        assertEquals(10, game.selectedPosition);
    }
}

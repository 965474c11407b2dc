/*
 * Opens every screen from the main one through the clicks and intents the app itself uses, and
 * checks one or two values that show each screen was built. Each TestApp.open follows the intent
 * the previous click started, so the main screen, the game, how to play, players, scores and
 * settings are all reached in one run. A break anywhere in the chain fails at the first screen
 * that does not open.
 */
package net.peltetix.yams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void eachScreenOpensThroughTheIntentTheAppSends() {
        Yams yams = TestApp.startMain();
        assertEquals("Yams", ((TextView) yams.findViewById(R.id.title)).getText().toString());

        yams.findViewById(R.id.play).performClick();
        YamsGame game = TestApp.open(yams, YamsGame.class);
        // A game started with default settings uses rule 0 and one player, begins at turn 1 of 13,
        // and has 16 rows in its list.
        assertEquals(0, game.ruleId);
        assertEquals(1, game.players.length);
        assertEquals("1 / 13", ((TextView) game.findViewById(R.id.turn)).getText().toString());
        assertEquals(16, ((ListView) game.findViewById(R.id.list)).getAdapter().getCount());

        game.findViewById(R.id.title_btn_left).performClick();
        YamsHowToPlay howTo = TestApp.open(game, YamsHowToPlay.class);
        assertEquals(howTo.getString(R.string.how_to_play), ((TextView) howTo.findViewById(R.id.title)).getText().toString());

        yams.findViewById(R.id.players).performClick();
        YamsPlayers players = TestApp.open(yams, YamsPlayers.class);
        // The player list always shows 9 entries, active or not.
        assertEquals(9, ((ListView) players.findViewById(R.id.players)).getAdapter().getCount());

        yams.findViewById(R.id.high_score).performClick();
        YamsScores scores = TestApp.open(yams, YamsScores.class);
        // One page per rule, rules 0 to 6.
        assertEquals(7, ((ViewPager) scores.findViewById(R.id.pager)).getAdapter().getCount());

        yams.findViewById(R.id.title_btn_right).performClick();
        YamsPreferences settings = TestApp.open(yams, YamsPreferences.class);
        // The settings fragment is looked up by its tag, as in the other screen tests.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("qsmjkhfgilmjsq");
        assertNotNull(fragment.findPreference("preference_sound"));
        assertTrue(fragment.getListView().getAdapter().getItemCount() > 5);
    }
}

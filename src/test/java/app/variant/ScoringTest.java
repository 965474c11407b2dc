/*
 * Checks each rule's score sheet by building real ItemList sheets and Player arrays, then calling
 * a category's computeScore or computeBonus, or the sheet's computeTotal, on a ScoreState. Dice
 * are given as 1-based face numbers and turned into DiceValue ordinals. Rows are set by writing
 * player.values and player.played directly, so no game flow is involved.
 */
package app.variant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.dice.DiceValue;
import app.specialcategory.BonusCategory;
import app.state.ScoreState;
import net.peltetix.yams.player.Player;

/**
 * The score sheets as the game builds them with ItemList.forRule, on dice and rows set here.
 */
public class ScoringTest {
    /**
     * These are the rule indexes passed to ItemList.forRule; the last test checks their order
     * against getName.
     */
    private static final int YATZY = 0, YAMS = 1, YATZY4 = 2, YATZY6 = 3, NINE = 4, ONE_ROLL = 5, EXTRA_ROLL = 6;

    /**
     * Faces are 1-based: face 1 maps to DiceValue.values()[0], so roll(rules, p, 2, 2) builds two
     * dice of ordinal 1.
     */
    private static ScoreState roll(ItemList rules, Player player, int... faces) {
        DiceValue[] dice = new DiceValue[faces.length];
        for (int i = 0; i < faces.length; ++i)
            dice[i] = DiceValue.values()[faces[i] - 1];
        return new ScoreState(dice, rules, player);
    }

    /**
     * Scores one slot against a new Player named p, so only the dice decide the result for slots
     * that depend on them.
     */
    private static int score(int rule, int slot, int... faces) {
        ItemList rules = ItemList.forRule(rule);
        return rules.getCategory(slot).computeScore(roll(rules, new Player(rules, "p"), faces));
    }

    @Test
    public void diceConditionsMatchAndMiss() {
        // Of a kind, with the sum of the dice or a fixed score
        assertEquals(17, score(YATZY, 8, 2, 2, 2, 5, 6));
        assertEquals(0, score(YATZY, 8, 2, 2, 3, 5, 6));
        // Slot 10 pays a fixed 25 for three alike plus a pair; four alike plus one other misses.
        assertEquals(25, score(YATZY, 10, 3, 3, 3, 5, 5));
        assertEquals(0, score(YATZY, 10, 3, 3, 3, 3, 5));
        // With four dice, 1,6,1,6 scores 15 in slot 9, and changing one 6 to a 5 drops it to 0.
        assertEquals(15, score(YATZY4, 9, 1, 6, 1, 6));
        assertEquals(0, score(YATZY4, 9, 1, 6, 1, 5));
        // With six dice, four 4s plus two 2s score 40 in slot 12, while three of each miss.
        assertEquals(40, score(YATZY6, 12, 4, 4, 4, 4, 2, 2));
        assertEquals(0, score(YATZY6, 12, 4, 4, 4, 2, 2, 2));
        // Straights
        assertEquals(40, score(YATZY, 12, 5, 1, 3, 2, 4));
        assertEquals(0, score(YATZY, 12, 1, 2, 3, 4, 6));
        // Slot 13 finds the small straight 3-4-5-6 in 6,3,4,5,5 despite the repeated 5.
        assertEquals(30, score(YATZY, 13, 6, 3, 4, 5, 5));
        assertEquals(50, score(YATZY6, 14, 6, 5, 4, 3, 2, 1));
        // A straight that must also show a given face
        assertEquals(30, score(YAMS, 14, 2, 3, 4, 5, 6));
        assertEquals(0, score(YAMS, 15, 2, 3, 4, 5, 6));
        assertEquals(30, score(YAMS, 15, 1, 2, 3, 4, 5));
        // Sum at most 7
        assertEquals(50, score(YAMS, 16, 1, 1, 1, 2, 2));
        assertEquals(0, score(YAMS, 16, 1, 1, 1, 2, 3));
        // Any dice, and the faces of the upper rows
        assertEquals(19, score(YATZY, 11, 1, 3, 4, 5, 6));
        // Upper slot 4 counts the fives: three 5s give 15, and no 5 gives 0.
        assertEquals(15, score(YATZY, 4, 5, 5, 5, 1, 2));
        assertEquals(0, score(YATZY, 4, 1, 1, 2, 3, 4));
        // In the nine-face rule, slot 8 counts nines, so three 9s give 27.
        assertEquals(27, score(NINE, 8, 9, 9, 9, 1, 2));
    }

    @Test
    public void upperBonusAtItsThreshold() {
        ItemList rules = ItemList.forRule(YATZY);
        Player player = new Player(rules, "p");
        // Rows 0 and 5 at 3 and 59 total 62, one below the threshold, so bonus slot 7 gives 0.
        // Raising row 0 to 4 makes the slot 6 sum 63 and earns the 35 bonus.
        player.values[0] = 3;
        player.values[5] = 59;
        assertEquals(0, rules.getCategory(7).computeScore(new ScoreState(null, rules, player)));
        player.values[0] = 4;
        assertEquals(63, rules.getCategory(6).computeScore(new ScoreState(null, rules, player)));
        assertEquals(35, rules.getCategory(7).computeScore(new ScoreState(null, rules, player)));

        ItemList yams = ItemList.forRule(YAMS);
        Player yamsPlayer = new Player(yams, "p");
        // With only row 5 set, Yams gives 0 at 59 and 30 at 60.
        yamsPlayer.values[5] = 59;
        assertEquals(0, yams.getCategory(7).computeScore(new ScoreState(null, yams, yamsPlayer)));
        yamsPlayer.values[5] = 60;
        assertEquals(30, yams.getCategory(7).computeScore(new ScoreState(null, yams, yamsPlayer)));
    }

    @Test
    public void yatzyRowAndItsBonus() {
        ItemList rules = ItemList.forRule(YATZY);
        // Slot 14 is the only bonus row in the Yatzy sheet.
        assertArrayEquals(new int[] {14}, rules.bonusIds);
        BonusCategory yatzy = (BonusCategory) rules.getCategory(14);
        Player player = new Player(rules, "p");
        ScoreState five = roll(rules, player, 4, 4, 4, 4, 4);
        // A five-alike roll scores 50 in the row, and computeBonus gives 100 for a further one;
        // four alike scores 0.
        assertEquals(50, yatzy.computeScore(five));
        assertEquals(100, yatzy.computeBonus(five));
        assertEquals(0, yatzy.computeScore(roll(rules, player, 4, 4, 4, 4, 5)));
        // Six-dice slot 16 needs all six alike and pays 100.
        assertEquals(100, score(YATZY6, 16, 2, 2, 2, 2, 2, 2));
        assertEquals(0, score(YATZY6, 16, 2, 2, 2, 2, 2, 3));
    }

    @Test
    public void yamsDifferenceIsOnesTimesMaxMinusMin() {
        ItemList rules = ItemList.forRule(YAMS);
        Player player = new Player(rules, "p");
        // The difference row is ones x (max - min) = 3 x (25 - 10) = 45, but it stays 0 while the
        // min row 12 is unplayed.
        player.values[0] = 3;
        player.values[11] = 25;
        player.values[12] = 10;
        player.played[0] = true;
        player.played[11] = true;
        ScoreState state = new ScoreState(null, rules, player);
        assertEquals(0, rules.getCategory(13).computeScore(state));
        player.played[12] = true;
        assertEquals(45, rules.getCategory(13).computeScore(state));
    }

    @Test
    public void eachRuleCountsAndFinalScoreOfAFilledSheet() {
        // Per-rule expectations, indexed in the same order as the rule constants above.
        int[] dice = {5, 5, 4, 6, 5, 5, 5};
        int[] rolls = {3, 3, 3, 3, 3, 1, 3};
        int[] turns = {13, 15, 11, 15, 16, 13, 13};
        // Every selectable slot holds slot + 1 points; no upper bonus is reached.
        // Yams: the difference row is 1 x (12 - 13); its max and min rows are left out of the total.
        int[] totals = {105, 116, 76, 138, 150, 105, 105};
        String[] names = {"Yatzy", "Yams", "Yatzy4", "Yatzy6", "Nine", "OneRoll", "ExtraRoll"};
        // The loop runs over ItemList.count, so adding a rule fails this test until every table
        // here gains an entry.
        assertEquals(7, ItemList.count);
        for (int rule = 0; rule < ItemList.count; ++rule) {
            ItemList rules = ItemList.forRule(rule);
            assertEquals(names[rule], rules.getName());
            assertEquals(names[rule], dice[rule], rules.getDiceCount());
            assertEquals(names[rule], rolls[rule], rules.getRollCount());
            assertEquals(names[rule], turns[rule], rules.getCategoryCount());
            Player player = new Player(rules, "p");
            int selectable = 0;
            // Fills only selectable slots and counts them, checking that getCategoryCount equals
            // the number of rows a player picks.
            for (int slot = 0; slot < rules.categories.size(); ++slot) {
                if (rules.getCategory(slot).selectable) {
                    ++selectable;
                    player.values[slot] = slot + 1;
                    player.played[slot] = true;
                }
            }
            assertEquals(names[rule], turns[rule], selectable);
            // For Yatzy, the 13 picked slots 0-5 and 8-14 hold 1..6 and 9..15, which add up to 21
            // + 84 = 105.
            assertEquals(names[rule], totals[rule], rules.computeTotal(new ScoreState(null, rules, player)));
        }
    }
}

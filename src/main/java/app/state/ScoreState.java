package app.state;

import app.dice.DiceValue;
import app.variant.ItemList;

import net.peltetix.yams.player.Player;

/**
 * The dice of a roll (null before the first roll) with the sheet of the player who rolled them.
 * scores and filled are the player's own arrays, so recorded scores show at once.
 */
public final class ScoreState {
    public final DiceValue[] dice;
    public final ItemList items;
    public final int[] scores;
    public final boolean[] filled;
    /** The row chosen with these dice, -1 while none is. */
    public int selectedCategory = -1;

    public ScoreState(DiceValue[] dice, ItemList items, Player player) {
        this(dice, items, player.values, player.played);
    }

    public ScoreState(DiceValue[] dice, ItemList items, int[] scores, boolean[] filled) {
        this.dice = dice;
        this.items = items;
        this.scores = scores;
        this.filled = filled;
    }
}

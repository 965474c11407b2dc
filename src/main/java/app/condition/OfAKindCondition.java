package app.condition;

import app.dice.DiceValue;
import app.state.ScoreState;

/**
 * Holds when the dice form disjoint groups of equal dice of the given sizes: (3) three of a kind,
 * (3, 2) a full house, (2, 2) two pairs.
 */
public final class OfAKindCondition implements Condition {
    public static final OfAKindCondition THREE_OF_A_KIND = new OfAKindCondition(3);
    public static final OfAKindCondition FOUR_OF_A_KIND = new OfAKindCondition(4);
    public static final OfAKindCondition FULL_HOUSE = new OfAKindCondition(3, 2);
    /** One die short of a yatzy: what makes the extra-roll button shake. */
    public static final OfAKindCondition condition = FOUR_OF_A_KIND;

    public final int[] sizes;

    public OfAKindCondition(int... sizes) {
        this.sizes = sizes;
    }

    @Override
    public boolean matches(ScoreState state) {
        int[] counts = new int[DiceValue.values().length];
        for (DiceValue dice : state.dice)
            ++counts[dice.ordinal()];
        return fits(counts, 0);
    }

    /** Places the groups from index on, each in the dice of one face not used by another group. */
    private boolean fits(int[] counts, int index) {
        if (index == sizes.length)
            return true;
        for (int face = 0; face < counts.length; ++face) {
            if (counts[face] >= sizes[index]) {
                counts[face] -= sizes[index];
                boolean fits = fits(counts, index + 1);
                counts[face] += sizes[index];
                if (fits)
                    return true;
            }
        }
        return false;
    }
}

package app.variant;

import java.util.ArrayList;
import java.util.List;

import app.category.ScoreCategory;
import app.dice.DiceValue;
import app.specialcategory.BonusCategory;
import app.specialcategory.FaceCategory;
import app.state.ScoreState;
import net.peltetix.yams.R;
import rules.ExtraRollVariant;

/**
 * The score sheet of a rule. Slots 0 to 5 are the faces one to six; subclasses fill the rest with
 * setItem, the last slot being the final score.
 */
public abstract class ItemList {
    /** The number of rules. */
    public static final int count = 7;

    /** Every slot, in sheet order. */
    public final List<ScoreCategory> categories = new ArrayList<>();
    /** The slots holding a BonusCategory. */
    public int[] bonusIds = new int[0];

    protected ItemList() {
        setItem(0, new FaceCategory(DiceValue.ONE, R.string.category_1, R.drawable.small_dice_1, R.string.help_1, R.array.example_1));
        setItem(1, new FaceCategory(DiceValue.TWO, R.string.category_2, R.drawable.small_dice_2, R.string.help_2, R.array.example_2));
        setItem(2, new FaceCategory(DiceValue.THREE, R.string.category_3, R.drawable.small_dice_3, R.string.help_3, R.array.example_3));
        setItem(3, new FaceCategory(DiceValue.FOUR, R.string.category_4, R.drawable.small_dice_4, R.string.help_4, R.array.example_4));
        setItem(4, new FaceCategory(DiceValue.FIVE, R.string.category_5, R.drawable.small_dice_5, R.string.help_5, R.array.example_5));
        setItem(5, new FaceCategory(DiceValue.SIX, R.string.category_6, R.drawable.small_dice_6, R.string.help_6, R.array.example_6));
    }

    /**
     * The rule at index i: 0 Yatzy, 1 Yams, 2 Yatzy4, 3 Yatzy6, 4 Nine, 5 One roll, 6 Extra roll.
     */
    public static ItemList forRule(int i) {
        switch (i) {
            case 0:
                return new YatzyVariant(4);
            case 1:
                return new YatzyVariant(1);
            case 2:
                return new YatzyVariant(2);
            case 3:
                return new YatzyVariant(3);
            case 4:
                return new YatzyVariant(0);
            case 5:
                return new OneRollVariant();
            default:
                return new ExtraRollVariant();
        }
    }

    public final void setItem(int slot, ScoreCategory category) {
        while (categories.size() <= slot)
            categories.add(null);
        categories.set(slot, category);
        if (category instanceof BonusCategory) {
            int[] ids = new int[bonusIds.length + 1];
            System.arraycopy(bonusIds, 0, ids, 0, bonusIds.length);
            ids[bonusIds.length] = slot;
            bonusIds = ids;
        }
    }

    public final ScoreCategory getCategory(int i) {
        return categories.get(i);
    }

    /** The final score: the last slot's score. */
    public final int computeTotal(ScoreState state) {
        return getCategory(categories.size() - 1).computeScore(state);
    }

    public abstract String getName();

    public abstract int getNameRes();

    public abstract int getDescriptionRes();

    public abstract int getLeaderboardRes();

    public abstract int getDiceCount();

    /** The number of turns: one a selectable row. */
    public abstract int getCategoryCount();

    public abstract int getRollCount();
}

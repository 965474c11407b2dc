/*
 * Builds the score sheet of one dice variant, chosen by the integer kind, by filling numbered
 * slots of the inherited item list. Slots from 6 upward get categories that pair a condition on
 * the dice with a scorer; the summary rows use FaceScorer entries whose integers line up with the
 * slot numbers passed to setItem. The getters switch on the same kind field to give the name,
 * string resources, leaderboard, dice count and category count. The roll count is a fixed 3 that
 * subclasses may override, while the dice and category counts are final.
 */
package app.variant;

import net.peltetix.yams.R;

import app.dice.DiceValue;
import app.category.ScoreCategory;
import app.specialcategory.BonusCategory;
import app.specialcategory.FaceCategory;
import app.condition.AllOfCondition;
import app.condition.AnyCondition;
import app.condition.Condition;
import app.condition.FaceValueCondition;
import app.condition.OfAKindCondition;
import app.condition.StraightCondition;
import app.scoring.FaceScorer;
import app.scoring.FixedScorer;
import app.scoring.Scorer;
import app.scoring.SumScorer;

public class YatzyVariant extends ItemList {
    // 1 Yams, 2 Yatzy4, 3 Yatzy6, 4 Yatzy, any other value Nine
    public final int kind;

    /**
     * Each branch writes fixed slot numbers through setItem, never below 6. The highest slot
     * written depends on kind: 18 for 1, 13 for 2, 17 for 3, 15 for 4, and 18 otherwise.
     */
    public YatzyVariant(int kind) {
        super();
        // Stored first so that every getter reads the same kind the slot table is built from.
        this.kind = kind;
        // One shared SumScorer instance serves every row scored by the dice total, while each
        // FixedScorer is created for its own row.
        SumScorer sum = SumScorer.INSTANCE;
        switch (kind) {
            case 1:
                // The composite FaceScorer joins entries 0 to 5 with mode 2, the same form every
                // final-score row uses. The first boolean is false only on summary rows (total,
                // bonus, difference, final score) and true on the others.
                setItem(6, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(0), new FaceScorer(1), new FaceScorer(2), new FaceScorer(3), new FaceScorer(4), new FaceScorer(5)}, 2), R.string.category_upper_score, R.drawable.small_category_total, R.string.help_upper_score));
                // This bonus is built from slot 6 and a fixed 60 with the Scorer-array
                // AllOfCondition in mode 1 and scores a fixed 30; the other six-face kinds use 63
                // and 35 instead.
                setItem(7, new ScoreCategory(false, new AllOfCondition(new Scorer[]{new FaceScorer(6), new FixedScorer(60)}, 1), new FixedScorer(30), R.string.category_bonus, R.drawable.small_category_bonus, R.string.help_bonus_yams));
                setItem(8, new ScoreCategory(true, OfAKindCondition.THREE_OF_A_KIND, sum, R.string.category_three_of_a_kind, R.drawable.small_category_three_of_a_kind, R.string.help_three_of_a_kind));
                setItem(9, new ScoreCategory(true, OfAKindCondition.FOUR_OF_A_KIND, new FixedScorer(30), R.string.category_four_of_a_kind, R.drawable.small_category_four_of_a_kind, R.string.help_four_of_a_kind_yams));
                setItem(10, new ScoreCategory(true, OfAKindCondition.FULL_HOUSE, new FixedScorer(30), R.string.category_full_house, R.drawable.small_category_full_house, R.string.help_full_house_yams));
                setItem(11, new ScoreCategory(true, new AnyCondition(), sum, R.string.category_max, R.drawable.small_category_max, R.string.help_max));
                setItem(12, new ScoreCategory(true, new AnyCondition(), sum, R.string.category_min, R.drawable.small_category_min, R.string.help_min));
                // The integers 0, 11 and 12 appear in both the condition and the nested scorer,
                // and 11 and 12 are the max and min rows set just above, so renumbering any of
                // these slots means checking both argument lists.
                setItem(13, new ScoreCategory(false, new FaceValueCondition(new Integer[]{0, 11, 12}), new FaceScorer(new Scorer[]{new FaceScorer(0), new FaceScorer(new Scorer[]{new FaceScorer(11), new FaceScorer(12)}, 0)}, 1), R.string.category_difference, R.drawable.small_category_difference, R.string.help_difference));
                // Both straight rows use the Condition-array AllOfCondition to combine
                // StraightCondition(5) with a FaceValueCondition: SIX here, ONE on the next row,
                // each worth a fixed 30.
                setItem(14, new ScoreCategory(true, new AllOfCondition(new Condition[]{new StraightCondition(5), new FaceValueCondition(DiceValue.SIX)}), new FixedScorer(30), R.string.category_upper_straight, R.drawable.small_category_higher_straight, R.string.help_upper_straight));
                setItem(15, new ScoreCategory(true, new AllOfCondition(new Condition[]{new StraightCondition(5), new FaceValueCondition(DiceValue.ONE)}), new FixedScorer(30), R.string.category_lower_straight, R.drawable.small_category_lower_straight, R.string.help_lower_straight));
                // The dice total and a fixed 7 go through the Scorer-array AllOfCondition in mode
                // 2, unlike the bonus rows' mode 1; a match scores a fixed 50.
                setItem(16, new ScoreCategory(true, new AllOfCondition(new Scorer[]{sum, new FixedScorer(7)}, 2), new FixedScorer(50), R.string.category_lower_than_8, R.drawable.small_category_lower_than_eight, R.string.help_lower_than_8));
                // As in every kind, the BonusCategory takes two fixed values, here 50 and 100, the
                // second twice the first.
                setItem(17, new BonusCategory(new OfAKindCondition(5), new FixedScorer(50), new FixedScorer(100), R.drawable.small_category_five_of_a_kind, R.string.help_yatzy, R.array.example_yatzy));
                // Lists slots 6, 7, 9, 10, 8 and 13 to 17, leaving out 11 and 12, which enter this
                // total only through slot 13.
                setItem(18, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(6), new FaceScorer(7), new FaceScorer(9), new FaceScorer(10), new FaceScorer(8), new FaceScorer(13), new FaceScorer(14), new FaceScorer(15), new FaceScorer(16), new FaceScorer(17)}, 2), R.string.category_final_score, R.drawable.small_category_final_score, R.string.help_final_score_yams));
                // Each case returns instead of breaking; without it, control would fall into the
                // next case, whose setItem calls would overwrite these slots.
                return;
            case 2:
                // Kind 2 plays with four dice (see getDiceCount), so its sheet is shorter and its
                // top combination is four of a kind.
                setItem(6, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(0), new FaceScorer(1), new FaceScorer(2), new FaceScorer(3), new FaceScorer(4), new FaceScorer(5)}, 2), R.string.category_upper_score, R.drawable.small_category_total, R.string.help_upper_score));
                setItem(7, new ScoreCategory(false, new AllOfCondition(new Scorer[]{new FaceScorer(6), new FixedScorer(63)}, 1), new FixedScorer(35), R.string.category_bonus, R.drawable.small_category_bonus, R.string.help_bonus_yatzy));
                setItem(8, new ScoreCategory(true, OfAKindCondition.THREE_OF_A_KIND, sum, R.string.category_three_of_a_kind, R.drawable.small_category_three_of_a_kind, R.string.help_three_of_a_kind));
                // OfAKindCondition with two counts, here 2 and 2; kind 3 uses the same form with 3
                // and 3, 2, 2 and 2, and 4 and 2.
                setItem(9, new ScoreCategory(true, new OfAKindCondition(2, 2), new FixedScorer(15), R.string.category_two_plus_two, R.drawable.small_category_two_plus_two, R.string.help_two_plus_two));
                setItem(10, new ScoreCategory(true, new AnyCondition(), sum, R.string.category_chance, R.drawable.small_category_chance, R.string.help_chance));
                setItem(11, new ScoreCategory(true, new StraightCondition(4), new FixedScorer(30), R.string.category_short_straight, R.drawable.small_category_small_straight, R.string.help_short_straight));
                // The BonusCategory asks for four of a kind, which matches the four dice of this
                // kind, and pays 50 then 100.
                setItem(12, new BonusCategory(new OfAKindCondition(4), new FixedScorer(50), new FixedScorer(100), R.drawable.small_category_four_of_a_kind, R.string.help_yatzy4, R.array.example_yatzy4));
                // Covers every slot from 6 to 12 once, in the order 6, 7, 12, 8, 9, 10, 11.
                setItem(13, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(6), new FaceScorer(7), new FaceScorer(12), new FaceScorer(8), new FaceScorer(9), new FaceScorer(10), new FaceScorer(11)}, 2), R.string.category_final_score, R.drawable.small_category_final_score, R.string.help_final_score_yatzy));
                return;
            case 3:
                setItem(6, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(0), new FaceScorer(1), new FaceScorer(2), new FaceScorer(3), new FaceScorer(4), new FaceScorer(5)}, 2), R.string.category_upper_score, R.drawable.small_category_total, R.string.help_upper_score));
                setItem(7, new ScoreCategory(false, new AllOfCondition(new Scorer[]{new FaceScorer(6), new FixedScorer(63)}, 1), new FixedScorer(35), R.string.category_bonus, R.drawable.small_category_bonus, R.string.help_bonus_yatzy));
                // With six dice this variant drops three of a kind and starts at four of a kind,
                // scored by the dice total.
                setItem(8, new ScoreCategory(true, OfAKindCondition.FOUR_OF_A_KIND, sum, R.string.category_four_of_a_kind, R.drawable.small_category_four_of_a_kind, R.string.help_four_of_a_kind_yatzy));
                setItem(9, new ScoreCategory(true, new OfAKindCondition(5), new FixedScorer(50), R.string.category_five_of_a_kind, R.drawable.small_category_five_of_a_kind, R.string.help_five_of_a_kind));
                // A fixed 40, the same as four-plus-two below, while three-times-two scores 30.
                setItem(10, new ScoreCategory(true, new OfAKindCondition(3, 3), new FixedScorer(40), R.string.category_three_plus_three, R.drawable.small_category_three_plus_three, R.string.help_three_plus_three));
                setItem(11, new ScoreCategory(true, new OfAKindCondition(2, 2, 2), new FixedScorer(30), R.string.category_three_times_two, R.drawable.small_category_three_times_two, R.string.help_three_times_two));
                setItem(12, new ScoreCategory(true, new OfAKindCondition(4, 2), new FixedScorer(40), R.string.category_four_plus_two, R.drawable.small_category_four_plus_two, R.string.help_four_plus_two));
                setItem(13, new ScoreCategory(true, new AnyCondition(), sum, R.string.category_chance, R.drawable.small_category_chance, R.string.help_chance));
                // Straights of six and five dice, worth 50 and 40, fit the six-dice hand; there is
                // no four-dice straight in this kind.
                setItem(14, new ScoreCategory(true, new StraightCondition(6), new FixedScorer(50), R.string.category_xlarge_straight, R.drawable.small_category_xlarge_straight, R.string.help_xlarge_straight));
                setItem(15, new ScoreCategory(true, new StraightCondition(5), new FixedScorer(40), R.string.category_large_straight, R.drawable.small_category_large_straight, R.string.help_large_straight));
                // Needs six of a kind and pays 100 and 200, double the 50 and 100 of the other
                // kinds.
                setItem(16, new BonusCategory(new OfAKindCondition(6), new FixedScorer(100), new FixedScorer(200), R.drawable.small_category_six_of_a_kind, R.string.help_yatzy6, R.array.example_six_of_a_kind));
                // Covers slots 6 to 16 in ascending order, every slot this case sets.
                setItem(17, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(6), new FaceScorer(7), new FaceScorer(8), new FaceScorer(9), new FaceScorer(10), new FaceScorer(11), new FaceScorer(12), new FaceScorer(13), new FaceScorer(14), new FaceScorer(15), new FaceScorer(16)}, 2), R.string.category_final_score, R.drawable.small_category_final_score, R.string.help_final_score_yatzy));
                return;
            case 4:
                // Kind 4 is the sheet OneRollVariant inherits through super(4).
                setItem(6, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(0), new FaceScorer(1), new FaceScorer(2), new FaceScorer(3), new FaceScorer(4), new FaceScorer(5)}, 2), R.string.category_upper_score, R.drawable.small_category_total, R.string.help_upper_score));
                setItem(7, new ScoreCategory(false, new AllOfCondition(new Scorer[]{new FaceScorer(6), new FixedScorer(63)}, 1), new FixedScorer(35), R.string.category_bonus, R.drawable.small_category_bonus, R.string.help_bonus_yatzy));
                setItem(8, new ScoreCategory(true, OfAKindCondition.THREE_OF_A_KIND, sum, R.string.category_three_of_a_kind, R.drawable.small_category_three_of_a_kind, R.string.help_three_of_a_kind));
                setItem(9, new ScoreCategory(true, OfAKindCondition.FOUR_OF_A_KIND, sum, R.string.category_four_of_a_kind, R.drawable.small_category_four_of_a_kind, R.string.help_four_of_a_kind_yatzy));
                // Fixed 25, where kind 1 pays 30 for the same condition.
                setItem(10, new ScoreCategory(true, OfAKindCondition.FULL_HOUSE, new FixedScorer(25), R.string.category_full_house, R.drawable.small_category_full_house, R.string.help_full_house_yatzy));
                setItem(11, new ScoreCategory(true, new AnyCondition(), sum, R.string.category_chance, R.drawable.small_category_chance, R.string.help_chance));
                setItem(12, new ScoreCategory(true, new StraightCondition(5), new FixedScorer(40), R.string.category_large_straight, R.drawable.small_category_large_straight, R.string.help_large_straight));
                setItem(13, new ScoreCategory(true, new StraightCondition(4), new FixedScorer(30), R.string.category_short_straight, R.drawable.small_category_small_straight, R.string.help_short_straight));
                setItem(14, new BonusCategory(new OfAKindCondition(5), new FixedScorer(50), new FixedScorer(100), R.drawable.small_category_five_of_a_kind, R.string.help_yatzy, R.array.example_yatzy));
                // Covers slots 6 to 14 once each, in the order 6, 7, 9, 10, 8, 11 to 14.
                setItem(15, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(6), new FaceScorer(7), new FaceScorer(9), new FaceScorer(10), new FaceScorer(8), new FaceScorer(11), new FaceScorer(12), new FaceScorer(13), new FaceScorer(14)}, 2), R.string.category_final_score, R.drawable.small_category_final_score, R.string.help_final_score_yatzy));
                return;
            // Reached by 0 and by every value other than 1 to 4.
            default:
                // Slots 6 to 8 hold FaceCategory rows for faces SEVEN, EIGHT and NINE, which
                // pushes every later row three slots down compared with kind 4.
                setItem(6, new FaceCategory(DiceValue.SEVEN, R.string.category_7, R.drawable.small_dice_7, R.string.help_7, R.array.example_7));
                setItem(7, new FaceCategory(DiceValue.EIGHT, R.string.category_8, R.drawable.small_dice_8, R.string.help_8, R.array.example_8));
                setItem(8, new FaceCategory(DiceValue.NINE, R.string.category_9, R.drawable.small_dice_9, R.string.help_9, R.array.example_9));
                // The upper total spans entries 0 to 8, three more than the six-face kinds.
                setItem(9, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(0), new FaceScorer(1), new FaceScorer(2), new FaceScorer(3), new FaceScorer(4), new FaceScorer(5), new FaceScorer(6), new FaceScorer(7), new FaceScorer(8)}, 2), R.string.category_upper_score, R.drawable.small_category_total, R.string.help_upper_score));
                // The bonus is built from slot 9, the upper total here, with a fixed 135 in mode
                // 1, and scores 35.
                setItem(10, new ScoreCategory(false, new AllOfCondition(new Scorer[]{new FaceScorer(9), new FixedScorer(135)}, 1), new FixedScorer(35), R.string.category_bonus, R.drawable.small_category_bonus, R.string.help_bonus_nine));
                setItem(11, new ScoreCategory(true, OfAKindCondition.THREE_OF_A_KIND, sum, R.string.category_three_of_a_kind, R.drawable.small_category_three_of_a_kind, R.string.help_three_of_a_kind));
                setItem(12, new ScoreCategory(true, OfAKindCondition.FOUR_OF_A_KIND, sum, R.string.category_four_of_a_kind, R.drawable.small_category_four_of_a_kind, R.string.help_four_of_a_kind_yatzy));
                setItem(13, new ScoreCategory(true, OfAKindCondition.FULL_HOUSE, new FixedScorer(25), R.string.category_full_house, R.drawable.small_category_full_house, R.string.help_full_house_yatzy));
                setItem(14, new ScoreCategory(true, new AnyCondition(), sum, R.string.category_chance, R.drawable.small_category_chance, R.string.help_chance));
                setItem(15, new ScoreCategory(true, new StraightCondition(5), new FixedScorer(40), R.string.category_large_straight, R.drawable.small_category_large_straight, R.string.help_large_straight));
                setItem(16, new ScoreCategory(true, new StraightCondition(4), new FixedScorer(30), R.string.category_short_straight, R.drawable.small_category_small_straight, R.string.help_short_straight));
                setItem(17, new BonusCategory(new OfAKindCondition(5), new FixedScorer(50), new FixedScorer(100), R.drawable.small_category_five_of_a_kind, R.string.help_yatzy, R.array.example_yatzy));
                // Lists slots 9 to 17 and leaves out 6 to 8, whose face rows reach this total
                // through slot 9.
                setItem(18, new ScoreCategory(false, new AnyCondition(), new FaceScorer(new Scorer[]{new FaceScorer(9), new FaceScorer(10), new FaceScorer(12), new FaceScorer(13), new FaceScorer(11), new FaceScorer(14), new FaceScorer(15), new FaceScorer(16), new FaceScorer(17)}, 2), R.string.category_final_score, R.drawable.small_category_final_score, R.string.help_final_score_yatzy));
        }
    }

    /**
     * Chooses the name independently of the constructor: 0 gives Nine, 1 Yams, 2 Yatzy4, 3 Yatzy6,
     * and every other value, 4 included, Yatzy.
     */
    @Override
    public String getName() {
        switch (this.kind) {
            case 0:
                return "Nine";
            case 1:
                return "Yams";
            case 2:
                return "Yatzy4";
            case 3:
                return "Yatzy6";
            default:
                return "Yatzy";
        }
    }

    /**
     * Same mapping from kind to names as getName, returning string resource ids.
     */
    @Override
    public int getNameRes() {
        switch (this.kind) {
            case 0:
                return R.string.nine_name;
            case 1:
                return R.string.yams_name;
            case 2:
                return R.string.yatzy4_name;
            case 3:
                return R.string.yatzy6_name;
            default:
                return R.string.yatzy_name;
        }
    }

    /**
     * Same mapping from kind as getName, returning the description resource id.
     */
    @Override
    public int getDescriptionRes() {
        switch (this.kind) {
            case 0:
                return R.string.nine_description;
            case 1:
                return R.string.yams_descritpion;
            case 2:
                return R.string.yatzy4_descritpion;
            case 3:
                return R.string.yatzy6_descritpion;
            default:
                return R.string.yatzy_descritpion;
        }
    }

    /**
     * Same mapping from kind as getName; the leaderboard id is looked up from kind and is never
     * stored.
     */
    @Override
    public int getLeaderboardRes() {
        switch (this.kind) {
            case 0:
                return R.string.leaderboard_nine_sided_dice;
            case 1:
                return R.string.leaderboard_yams;
            case 2:
                return R.string.leaderboard_mini_yatzy;
            case 3:
                return R.string.leaderboard_maxi_yatzy;
            default:
                return R.string.leaderboard_yatzy;
        }
    }

    /**
     * Final, so subclasses inherit the count of their kind; OneRollVariant gets 5 through kind 4.
     * Kind 2 gives 4, kind 3 gives 6, and all other kinds give 5.
     */
    @Override
    public final int getDiceCount() {
        switch (this.kind) {
            case 2:
                return 4;
            case 3:
                return 6;
            default:
                return 5;
        }
    }

    /**
     * Final fixed numbers per kind that are not derived from the constructor's setItem calls, so
     * adding or removing a slot there leaves these values unchanged.
     */
    @Override
    public final int getCategoryCount() {
        switch (this.kind) {
            case 0:
                return 16;
            case 1:
                return 15;
            case 2:
                return 11;
            case 3:
                return 15;
            default:
                return 13;
        }
    }

    /**
     * Three rolls per turn for every kind; this is the only count getter that is not final, so
     * OneRollVariant can override it.
     */
    @Override
    public int getRollCount() {
        return 3;
    }
}

package app.specialcategory;

import app.category.ScoreCategory;
import app.condition.Condition;
import app.scoring.Scorer;
import app.state.ScoreState;

import net.peltetix.yams.R;

/**
 * The yatzy row: scores once, then each further yatzy adds the bonus to it.
 */
public final class BonusCategory extends ScoreCategory {
    public final Scorer bonus;
    public final int exampleRes;

    public BonusCategory(Condition condition, Scorer score, Scorer bonus, int iconRes, int descriptionRes, int exampleRes) {
        super(true, condition, score, R.string.category_yatzy, iconRes, descriptionRes);
        this.bonus = bonus;
        this.exampleRes = exampleRes;
    }

    public int computeBonus(ScoreState state) {
        return bonus.score(state);
    }
}

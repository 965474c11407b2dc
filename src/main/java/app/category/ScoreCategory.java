package app.category;

import app.condition.Condition;
import app.scoring.Scorer;
import app.state.ScoreState;

/**
 * A row of the score sheet. A selectable row is chosen by the player and records its score; the
 * others are computed from the sheet. The score is the scorer's value while the condition holds,
 * 0 otherwise.
 */
public class ScoreCategory {
    public final boolean selectable;
    public final Condition condition;
    public final Scorer scorer;
    public final int nameRes;
    public final int iconRes;
    public final int descriptionRes;

    public ScoreCategory(boolean selectable, Condition condition, Scorer scorer, int nameRes, int iconRes, int descriptionRes) {
        this.selectable = selectable;
        this.condition = condition;
        this.scorer = scorer;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.descriptionRes = descriptionRes;
    }

    public boolean isApplicable(ScoreState state) {
        return condition.matches(state);
    }

    public int computeScore(ScoreState state) {
        return isApplicable(state) ? scorer.score(state) : 0;
    }
}

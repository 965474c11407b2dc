/*
 * Builds an upper row of the sheet for a single face. The row applies when that face shows on a
 * die, and it scores the face's value times the number of dice showing it.
 */
package app.specialcategory;

import app.category.ScoreCategory;
import app.condition.FaceValueCondition;
import app.dice.DiceValue;
import app.scoring.Scorer;
import app.state.ScoreState;

/**
 * An upper row: the face times the number of dice showing it.
 */
public final class FaceCategory extends ScoreCategory {
    public final DiceValue face;
    public final int exampleRes;

    public FaceCategory(final DiceValue face, int nameRes, int iconRes, int descriptionRes, int exampleRes) {
        super(true, new FaceValueCondition(face), new Scorer() {
            @Override
            public int score(ScoreState state) {
                int count = 0;
                for (DiceValue dice : state.dice)
                    if (dice == face)
                        ++count;
                // For example, three fours give 3 * (3 + 1) = 12, since a face's value is its
                // ordinal plus one.
                return count * (face.ordinal() + 1);
            }
        }, nameRes, iconRes, descriptionRes);
        this.face = face;
        this.exampleRes = exampleRes;
    }
}

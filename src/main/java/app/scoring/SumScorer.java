package app.scoring;

import app.dice.DiceValue;
import app.state.ScoreState;

/**
 * The sum of the faces of the dice.
 */
public final class SumScorer implements Scorer {
    public static final SumScorer INSTANCE = new SumScorer();

    @Override
    public int score(ScoreState state) {
        int sum = 0;
        for (DiceValue dice : state.dice)
            sum += dice.ordinal() + 1;
        return sum;
    }
}

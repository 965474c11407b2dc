package app.scoring;

import app.category.ScoreCategory;
import app.state.ScoreState;

/**
 * With a slot: that slot's value for the player, the recorded score of a selectable slot or the
 * computed score of a total row. With scorers: op 2 sums them, op 1 multiplies them, op 0
 * subtracts the second from the first.
 */
public final class FaceScorer implements Scorer {
    public final int slot;
    public final Scorer[] scorers;
    public final int op;

    public FaceScorer(int slot) {
        this.slot = slot;
        this.scorers = null;
        this.op = -1;
    }

    public FaceScorer(Scorer[] scorers, int op) {
        this.slot = -1;
        this.scorers = scorers;
        this.op = op;
    }

    @Override
    public int score(ScoreState state) {
        if (scorers == null) {
            ScoreCategory category = state.items.getCategory(slot);
            return category.selectable ? state.scores[slot] : category.computeScore(state);
        }
        switch (op) {
            case 0:
                return scorers[0].score(state) - scorers[1].score(state);
            case 1: {
                int product = 1;
                for (Scorer scorer : scorers)
                    product *= scorer.score(state);
                return product;
            }
            default: {
                int sum = 0;
                for (Scorer scorer : scorers)
                    sum += scorer.score(state);
                return sum;
            }
        }
    }
}

/*
 * A scorer that always gives the same points, ignoring the state.
 */
package app.scoring;

import app.state.ScoreState;

public final class FixedScorer implements Scorer {
    public final int value;

    public FixedScorer(int value) {
        this.value = value;
    }

    @Override
    public int score(ScoreState state) {
        return value;
    }
}

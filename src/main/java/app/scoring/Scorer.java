package app.scoring;

import app.state.ScoreState;

/**
 * Computes a number of points for a state.
 */
public interface Scorer {
    int score(ScoreState state);
}

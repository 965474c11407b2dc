package app.condition;

import app.state.ScoreState;

/**
 * Tells whether a score row applies to a state.
 */
public interface Condition {
    boolean matches(ScoreState state);
}

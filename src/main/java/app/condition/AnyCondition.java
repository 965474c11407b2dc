/*
 * A condition that holds for every state, null dice included.
 */
package app.condition;

import app.state.ScoreState;

public final class AnyCondition implements Condition {
    @Override
    public boolean matches(ScoreState state) {
        return true;
    }
}

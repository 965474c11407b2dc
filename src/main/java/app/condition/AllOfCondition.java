package app.condition;

import app.scoring.Scorer;
import app.state.ScoreState;

/**
 * With conditions: holds when all of them hold. With two scorers a and b: op 1 holds when
 * a >= b, op 2 when a <= b.
 */
public final class AllOfCondition implements Condition {
    public final Condition[] conditions;
    public final Scorer[] scorers;
    public final int op;

    public AllOfCondition(Condition[] conditions) {
        this.conditions = conditions;
        this.scorers = null;
        this.op = 0;
    }

    public AllOfCondition(Scorer[] scorers, int op) {
        this.conditions = null;
        this.scorers = scorers;
        this.op = op;
    }

    @Override
    public boolean matches(ScoreState state) {
        if (conditions != null) {
            for (Condition condition : conditions)
                if (!condition.matches(state))
                    return false;
            return true;
        }
        int a = scorers[0].score(state);
        int b = scorers[1].score(state);
        return op == 1 ? a >= b : a <= b;
    }
}

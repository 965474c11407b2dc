/*
 * Marks which faces the dice show, then scans the faces in order, counting the current run of
 * shown faces.
 */
package app.condition;

import app.dice.DiceValue;
import app.state.ScoreState;

/**
 * Holds when the dice show length consecutive faces.
 */
public final class StraightCondition implements Condition {
    public final int length;

    public StraightCondition(int length) {
        this.length = length;
    }

    @Override
    public boolean matches(ScoreState state) {
        boolean[] shown = new boolean[DiceValue.values().length];
        for (DiceValue dice : state.dice)
            shown[dice.ordinal()] = true;
        int run = 0;
        for (boolean face : shown) {
            // A missing face resets the run to 0. For example, faces 2, 3, 4 and 5 give a run of
            // 4, which meets a length of 4.
            run = face ? run + 1 : 0;
            if (run >= length)
                return true;
        }
        return false;
    }
}

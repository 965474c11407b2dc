package app.condition;

import app.dice.DiceValue;
import app.state.ScoreState;

/**
 * With faces: holds when each face shows on a die. With slots: holds when the player has filled
 * each of those slots.
 */
public final class FaceValueCondition implements Condition {
    public final DiceValue[] faces;
    public final Integer[] slots;

    public FaceValueCondition(DiceValue... faces) {
        this.faces = faces;
        this.slots = null;
    }

    public FaceValueCondition(Integer[] slots) {
        this.faces = null;
        this.slots = slots;
    }

    @Override
    public boolean matches(ScoreState state) {
        if (slots != null) {
            for (int slot : slots)
                if (!state.filled[slot])
                    return false;
            return true;
        }
        for (DiceValue face : faces) {
            boolean shown = false;
            for (DiceValue dice : state.dice)
                shown = shown || dice == face;
            if (!shown)
                return false;
        }
        return true;
    }
}

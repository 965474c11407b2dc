package net.peltetix.yams.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

import app.dice.DiceValue;
import net.peltetix.yams.R;
import net.peltetix.yams.Yams;

/**
 * A die: shows its face, or nothing before the first roll, on a coloured background while locked.
 */
public class DiceView extends ImageView {
    private static final Random random = new Random();
    private DiceValue diceValue;
    private boolean locked;

    public DiceView(Context context) {
        this(context, null);
    }

    public DiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Empties the die and unlocks it. */
    public void init() {
        setLocked(false);
        setDiceValue(null);
    }

    /** Rolls the die to one of the first faces values. */
    public void randomize(int faces) {
        setDiceValue(DiceValue.values()[random.nextInt(faces)]);
    }

    public DiceValue getDiceValue() {
        return diceValue;
    }

    public void setDiceValue(DiceValue diceValue) {
        this.diceValue = diceValue;
        if (diceValue == null)
            setImageDrawable(null);
        else
            setImageResource(Yams.diceIcons[diceValue.ordinal()]);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked)
            setBackgroundResource(R.color.dice_locked);
        else
            setBackground(null);
    }
}

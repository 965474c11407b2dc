/*
 * A horizontal row of DiceView children built by init. init must run before any other method,
 * because all four arrays are allocated there. The getters refill reused arrays, so each call
 * returns the same array and overwrites what an earlier call returned. getDiceOrdinals and
 * getDiceLocked produce exactly the shape setDiceValues reads back.
 */
package net.peltetix.yams.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.peltetix.yams.view.DiceView;

import app.dice.DiceValue;

/**
 * Handles a list of dices : holds an array of dices and provides
 * some methods to interact with them
 */
public class DiceBarLayout extends LinearLayout {
	/** Array of dice views */
	private DiceView[] dices;
	private DiceValue[] values;
	private int[] ordinals;
	private boolean[] locked;

	public DiceBarLayout(Context context) {
		this(context, null);
	}
	
	public DiceBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when every dice is locked, whatever its value; an empty row also gives true.
	 */
	public boolean allSelected() {
		for (DiceView dice : dices)
			if (!dice.isLocked())
				return false;
		return true;
	}

	public boolean[] getDiceLocked() {
		int i = 0;
		for (DiceView dice : dices)
			locked[i++] = (dice.getDiceValue() == null ? false : dice.isLocked());
		return locked;
	}

	public int[] getDiceOrdinals() {
		int i = 0;
		// -1 marks a dice without a value, which setDiceValues turns back into an empty dice.
		for (DiceView dice : dices)
			ordinals[i++] = (dice.getDiceValue() == null ? -1 : dice.getDiceValue().ordinal());
		return ordinals;
	}

	public DiceValue[] getDiceValues() {
		int i = 0;
		for (DiceView dice : dices) {
			// Returns null as soon as any dice lacks a value, leaving the shared array partly
			// refilled.
			if (dice.getDiceValue() == null)
				return null;
			values[i++] = dice.getDiceValue();
		}
		return values;
	}

	public void init(int size, OnTouchListener touchListener) {
		// All four arrays share this size.
		dices = new DiceView[size];
		values = new DiceValue[size];
		ordinals = new int[size];
		locked = new boolean[size];
		// Zero width with weight 1 splits the row evenly. One params object is shared by every
		// dice.
		LayoutParams scoreParams = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		// Views are added from the last index down, so dices[size - 1] is added first and sits at
		// the start of the row.
		for (int i = dices.length - 1; i >= 0; --i) {
			dices[i] = new DiceView(getContext());
			dices[i].setLayoutParams(scoreParams);
			dices[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if (touchListener != null)
				dices[i].setOnTouchListener(touchListener);
			addView(dices[i]);
		}
	}

	public void initDices() {
		for (DiceView dice : dices)
			dice.init();
	}

	/**
	 * Returns how many unlocked dice were rerolled; it is 0 when all are locked, the same case
	 * allSelected reports.
	 */
	public int randomize(int faces) {
		int changed = 0;
		for (DiceView dice : dices) {
			if (!dice.isLocked()) {
				++changed;
				dice.randomize(faces);
			}
		}
		return changed;
	}

	public boolean setDiceValues(int[] initOrdinals, boolean[] locks) {
		boolean valid = true;
		for (int i = 0; i < dices.length; ++i) {
			// Example: ordinals {2, -1, 0} clear the second dice, skip its lock, and make the
			// method return false. Both arrays need at least as many entries as there are dice.
			if (initOrdinals[i] < 0) {
				dices[i].setDiceValue(null);
				valid = false;
			}
			else {
				dices[i].setDiceValue(DiceValue.values()[initOrdinals[i]]);
				dices[i].setLocked(locks[i]);
			}
		}
		return valid;
	}
}

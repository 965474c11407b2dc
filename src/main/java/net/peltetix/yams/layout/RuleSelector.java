/*
 * A left/right stepper for choosing a rule index from 0 to ItemList.count - 1, showing the rule's
 * name and description. On construction it loads the stored index from the parameter table of
 * ParameterDatabase. Each later change is written back and then reported to the RuleChangeListener
 * with the old and new index. The buttons are disabled at each end, and out-of-range indexes are
 * ignored.
 */
package net.peltetix.yams.layout;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import data.ParameterDatabase;

import net.peltetix.yams.R;
import net.peltetix.yams.view.CustomTextView;

import tasks.FontUtil;

import app.variant.ItemList;

public final class RuleSelector extends LinearLayout {
	public interface RuleChangeListener {
		/**
		 * Called only when the index actually changes, after the database write has been
		 * attempted.
		 */
		void onRuleChange(int oldRule, int newRule);
	}
	private Button left;
	private Button right;
	private TextView rule;
	private TextView description;
	private int currentRule;
	/**
	 * Null until set. A listener set after construction never sees the initial load, because that
	 * load passes equal old and new indexes.
	 */
	private RuleChangeListener listener;
	
	public RuleSelector(Context context) {
		this(context, null);
	}
	
	public RuleSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public int getRule() {
		return currentRule;
	}
	
	public void init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getContext().getResources().getDimensionPixelSize(R.dimen.btn_left_right), 
				getContext().getResources().getDimensionPixelSize(R.dimen.btn_left_right));
		left = new Button(getContext());
		left.setLayoutParams(params);
		left.setBackgroundResource(R.drawable.left);
		right = new Button(getContext());
		right.setLayoutParams(params);
		right.setBackgroundResource(R.drawable.right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current index minus one as the new rule. At index 0 this gives -1,
				// which the range check in setRule rejects.
				changeRule(RuleSelector.this, ruleOf(RuleSelector.this) - 1, ruleOf(RuleSelector.this));
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRule(RuleSelector.this, ruleOf(RuleSelector.this) + 1, ruleOf(RuleSelector.this));
			}
		});
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		rule = new CustomTextView(getContext()); 
		rule.setGravity(Gravity.CENTER);
		rule.setTextSize(getContext().getResources().getDimension(R.dimen.rule_selector_text));
		rule.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rule.setTextColor(getContext().getResources().getColor(R.color.text_black));
		rule.setSingleLine(true);
		linearLayout.addView(rule);
		description = new CustomTextView(getContext());
		description.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
		description.setTextSize(getContext().getResources().getDimension(R.dimen.rule_indicator_text));
		description.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		description.setTextColor(getContext().getResources().getColor(R.color.text_black));
		description.setSingleLine(true);
		description.setText(R.string.select_rule);
		description.setTypeface(FontUtil.getTypeface(getContext()));
		linearLayout.addView(description);
		
		// In the layout editor the database is not touched, so the rule and buttons stay unset
		// there.
		if (!isInEditMode()) {
			// Read the stored rule, defaulting to the first one
			int rule = 0;
			ParameterDatabase parameterDatabase = ParameterDatabase.getInstance(getContext());
			parameterDatabase.database.beginTransaction();
			try {
				Cursor cursor = parameterDatabase.database.rawQuery("select value from parameter where name = ?",
						new String[] { "preference_rule" });
				// When no row exists the rule stays 0.
				if (cursor.moveToNext())
					rule = cursor.getInt(cursor.getColumnIndex("value"));
				cursor.close();
				parameterDatabase.database.setTransactionSuccessful();
			} catch (Exception e) {
				// On an exception the transaction ends without being marked successful, and the
				// rule keeps whatever value was read before the failure.
				Log.e(parameterDatabase.tag, e.getMessage());
			} finally {
				parameterDatabase.database.endTransaction();
			}
			currentRule = rule;
			// Equal arguments render the name, description and button states without writing to
			// the database or calling the listener.
			setRule(rule, rule);
		}
		
		addView(left);
		addView(linearLayout);
		addView(right);
	}
	
	/**
	 * A request for the current index does nothing; otherwise the current index is passed on as
	 * the old one.
	 */
	public void setRule(int newRule) {
		if (newRule != currentRule)
			setRule(newRule, currentRule);
	}
	
	private void setRule(int newRule, int oldRule) {
		// Example: with count 3 the valid indexes are 0 to 2, so pressing right at 2 asks for 3
		// and nothing changes.
		if (newRule >= 0 && newRule <= ItemList.count - 1) {
			currentRule = newRule;
			
			rule.setText(ItemList.forRule(currentRule).getNameRes());
			description.setText(ItemList.forRule(currentRule).getDescriptionRes());
			
			// With count 3 and rule 0, left is disabled and right is enabled; at rule 2 it is the
			// other way round.
			left.setEnabled(currentRule > 0);
			right.setEnabled(currentRule < ItemList.count - 1);
			
			if (oldRule != newRule) {
				// Store the selected rule
				ParameterDatabase parameterDatabase = ParameterDatabase.getInstance(getContext());
				int value = currentRule;
				parameterDatabase.database.beginTransaction();
				try {
					// The count decides between update and insert, so the table keeps a single
					// preference_rule row. The value is stored as a string.
					Cursor cursor = parameterDatabase.database.rawQuery("select count(*) from parameter where name = ?",
							new String[] { "preference_rule" });
					cursor.moveToNext();
					if (cursor.getInt(0) > 0)
						parameterDatabase.database.execSQL("update parameter set value = ? where name = ?",
								new String[] { String.valueOf(value), "preference_rule" });
					else
						parameterDatabase.database.execSQL("insert into parameter (value, name) values (?, ?)",
								new String[] { String.valueOf(value), "preference_rule" });
					cursor.close();
					parameterDatabase.database.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e(parameterDatabase.tag, e.getMessage());
				} finally {
					parameterDatabase.database.endTransaction();
				}
				// The listener sits after the finally block, so it is notified whether or not the
				// write succeeded.
				if (listener != null)
					listener.onRuleChange(oldRule, currentRule);
			}
		}
	}
	
	public void setRuleChangeListener(RuleChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Static helpers give the anonymous click listeners access to the private setRule overload and
	 * currentRule.
	 */
	private static void changeRule(RuleSelector ruleSelector, int newRule, int oldRule) {
		ruleSelector.setRule(newRule, oldRule);
	}

	private static int ruleOf(RuleSelector ruleSelector) {
		return ruleSelector.currentRule;
	}
}

/*
 * Gives every instance, whether built in code or inflated from a layout with attributes, the
 * shared FontUtil typeface as soon as it is constructed.
 */
package net.peltetix.yams.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tasks.FontUtil;

/**
 * A TextView in the app's typeface.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtil.getTypeface(context));
    }
}

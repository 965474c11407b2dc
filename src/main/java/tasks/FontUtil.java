/*
 * Creates a bold sans-serif typeface on the first call and returns that same instance to every
 * later caller, such as CustomTextView.
 */
package tasks;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typeface, made once.
 */
public final class FontUtil {
    private static Typeface typeface;

    private FontUtil() {
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null)
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        return typeface;
    }
}

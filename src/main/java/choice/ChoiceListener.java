package choice;

import android.content.DialogInterface;

/**
 * A dialog listener that is told which entry of a list was picked.
 */
public abstract class ChoiceListener implements DialogInterface.OnClickListener {
    public int selectedIndex = -1;
}

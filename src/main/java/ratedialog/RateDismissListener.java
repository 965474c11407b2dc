/*
 * On dismissal, clears the shared weak reference to the shown rate dialog, so later get calls
 * return null.
 */
package ratedialog;

import android.content.DialogInterface;

public final class RateDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        RateState.dialogRef.clear();
    }
}

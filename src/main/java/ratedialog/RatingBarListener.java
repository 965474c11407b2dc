/*
 * Reacts to a changed rating. A user rating of 4 or more is passed to the given RateClickListener
 * as a click. Any other rating closes the rate dialog and opens a feedback dialog built with
 * DialogBuilder.
 */
package ratedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.RatingBar;

import app.consent.DismissClickListener;

import net.peltetix.yams.R;
import net.peltetix.yams.Yams;

public final class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final Context context;
    public final DialogInterface.OnClickListener listener;
    
    public RatingBarListener(final RateClickListener listener, final Yams context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings set in code (fromUser false) also take the feedback path. A user rating of 3.5
        // goes to feedback, while 4.0 goes to the listener.
        if (fromUser && rating >= 4.0f) {
            final DialogInterface dialogInterface = (DialogInterface) RateState.dialogRef.get();
            // The weakly held dialog is passed as is, possibly null, and which is passed as 0.
            this.listener.onClick(dialogInterface, 0);
        } else {
            final RateDialog rateDialog = (RateDialog) RateState.dialogRef.get();
            if (rateDialog != null) {
                rateDialog.dismiss();
            }
            final DialogBuilder dialogBuilder = new DialogBuilder(this.context);
            dialogBuilder.setTitle(R.string.ard_dialog_feedback_title);
            dialogBuilder.contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_rate_feedback, null);
            // The feedback dialog has only this send button, handled by DismissClickListener with
            // 3.
            dialogBuilder.setPositiveButton(R.string.ard_dialog_feedback_send, new DismissClickListener(3));
            dialogBuilder.build().show();
        }
    }
}

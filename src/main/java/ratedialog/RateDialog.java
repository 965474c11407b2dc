/*
 * A Dialog that uses the Yams_Dialog style.
 */
package ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.peltetix.yams.R;

public final class RateDialog extends Dialog {
    public RateDialog(final Context context) {
        super(context, R.style.Yams_Dialog);
    }

    @Override
    public final void setTitle(final int n) {
        final TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(n);
        textView.getBackground().setLevel(5000);
    }
}

/*
 * Collects the title, button texts, listeners, the message or custom content, and the cancel
 * settings; build then inflates the dialog layout into a new RateDialog and wires it from those
 * fields. Callers set the fields, or call the resource-id setters, before build, and each build
 * inflates a fresh view. Button clicks go to ButtonClickListener, which reads the listeners back
 * from this builder at click time, or to DismissOnClickListener.
 */
package ratedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.peltetix.yams.R;

import tasks.FontUtil;

public final class DialogBuilder {
    public final Context context;
    public DialogInterface.OnCancelListener cancelListener;
    /**
     * Defaults to true, so the dialog can be cancelled unless a caller clears this flag before
     * build.
     */
    public boolean cancelable = true;
    public View contentView;
    public DialogInterface.OnDismissListener dismissListener;
    public String title;
    public String negativeText;
    public String positiveText;

    public CharSequence message;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    /**
     * Set by build to the inflated root, so callers can reach its child views after building.
     */
    public View view;

    public DialogBuilder(final Context context) {
        this.context = context;
    }

    public final RateDialog build() {
        final LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RateDialog rateDialog = new RateDialog(this.context);
        final View viewGroup = layoutInflater.inflate(R.layout.dialog, null);
        // The width comes from the dialog_width dimension in pixels, and the height wraps the
        // content.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dialog_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rateDialog.addContentView(viewGroup, layoutParams);
        final TextView textView = (TextView) viewGroup.findViewById(R.id.title);
        textView.setText(this.title);

        // A button with no text is hidden. A positive button with text but no listener is shown,
        // but it gets no click listener here.
        if (this.positiveText != null) {
            ((Button)viewGroup.findViewById(R.id.positiveButton)).setTypeface(FontUtil.getTypeface(this.context));
            ((Button)viewGroup.findViewById(R.id.positiveButton)).setText(this.positiveText);
            if (this.positiveListener != null) {
                viewGroup.findViewById(R.id.positiveButton).setOnClickListener(new ButtonClickListener(this, rateDialog, 0));
            }
        }
        else viewGroup.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.neutralButton).setVisibility(View.GONE);
        if (this.negativeText != null) {
            ((Button)viewGroup.findViewById(R.id.negativeButton)).setTypeface(FontUtil.getTypeface(this.context));
            ((Button)viewGroup.findViewById(R.id.negativeButton)).setText(this.negativeText);
            if (this.negativeListener != null) {
                // Without a negative listener, the negative button still closes the dialog through
                // DismissOnClickListener.
                viewGroup.findViewById(R.id.negativeButton).setOnClickListener(new ButtonClickListener(this, rateDialog, 2));

            }
            else viewGroup.findViewById(R.id.negativeButton).setOnClickListener(new DismissOnClickListener(rateDialog));
        }
        else viewGroup.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        viewGroup.findViewById(R.id.neutralButtonSeparator).setVisibility(View.GONE);
        // The separator between the negative and positive buttons is kept only when both texts are
        // set.
        if (this.negativeText == null || this.positiveText == null) viewGroup.findViewById(R.id.negativeButtonSeparator).setVisibility(View.GONE);
        // The message takes precedence over contentView. With neither set, the content container
        // is removed from its parent.
        if (this.message != null) {
            ((TextView)viewGroup.findViewById(R.id.message)).setText(this.message);
            viewGroup.findViewById(R.id.message).setVisibility(View.VISIBLE);
        }
        else if (this.contentView != null) {
            ((LinearLayout)viewGroup.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout)viewGroup.findViewById(R.id.content)).addView(this.contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        else ((LinearLayout)viewGroup.findViewById(R.id.content).getParent()).removeView(viewGroup.findViewById(R.id.content));
        // Listeners are set only when present, so the dialog keeps its defaults otherwise.
        if (this.cancelListener != null) rateDialog.setOnCancelListener(this.cancelListener);
        if (this.dismissListener != null) rateDialog.setOnDismissListener(this.dismissListener);
        this.view = viewGroup;
        rateDialog.setContentView(viewGroup);
        rateDialog.setCancelable(this.cancelable);
        return rateDialog;
    }

    /**
     * Keeps the full CharSequence, so styled text survives, unlike the String-typed setters below.
     */
    public final void setMessage(final int n) {
        this.message = this.context.getText(n);
    }

    public final void setNegativeButton(final int n, final DialogInterface.OnClickListener negativeListener) {
        // Requires an unstyled string resource, because getText returns a Spanned for styled text
        // and the String cast would then throw ClassCastException.
        this.negativeText = (String) this.context.getText(n);
        this.negativeListener = negativeListener;
    }

    public final void setPositiveButton(final int n, final DialogInterface.OnClickListener positiveListener) {
        this.positiveText = (String) this.context.getText(n);
        this.positiveListener = positiveListener;
    }

    public final void setTitle(final int n) {
        this.title = (String) this.context.getText(n);
    }
}

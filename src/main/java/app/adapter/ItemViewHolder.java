package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a score sheet row.
 */
public final class ItemViewHolder {
    public ImageView icon;
    public TextView text;
    public TextView bubble;
}

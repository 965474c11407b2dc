/*
 * Backs a list of player slots with the players array. getCount and getItem read that array
 * directly. getView inflates the player row layout only when no recycled view is passed in, then
 * sets the row's check box from the slot's active flag and its text from the name.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import net.peltetix.yams.R;
import net.peltetix.yams.player.Player;

/**
 * The player slots: a check box for an active slot and the player's name.
 */
public final class PlayerAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Starts as an empty array, so the list shows no rows until an array is assigned.
     */
    public Player[] players = new Player[0];

    public PlayerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return players.length;
    }

    @Override
    public Object getItem(int position) {
        return players[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.player, parent, false);
        ((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(players[position].active);
        ((TextView) convertView.findViewById(R.id.text)).setText(players[position].name);
        return convertView;
    }
}

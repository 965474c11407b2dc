/*
 * Feeds a ListView from one of two sources, chosen by id: the players array read by index, or the
 * ranking list replaced through setRanking. getCount, getItem and getView all branch on the same
 * id test, so the three must stay in step. Rows are numbered from 1, and the score goes in the
 * bubble view.
 */
package scores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.peltetix.yams.R;
import net.peltetix.yams.player.Player;

/**
 * A ranking. Id 1 lists the players of a game, already sorted by score; id 0 lists the rows given
 * to setRanking, the best scores of a rule (name, score, date).
 */
public final class PlayerScoreAdapter extends BaseAdapter {
    public final Context context;
    public final int id;
    /**
     * The array starts empty, so a mode-1 adapter shows no rows until a caller assigns players.
     * Assigning this public field directly sends no change notification.
     */
    public Player[] players = new Player[0];
    private List<String[]> ranking = new ArrayList<>();

    public PlayerScoreAdapter(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    public void setRanking(List<String[]> ranking) {
        // Keeps the caller's list itself rather than a copy, then asks the attached list to
        // redraw.
        this.ranking = ranking;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return id == 1 ? players.length : ranking.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a Player in mode 1 and a String[] row otherwise, so callers have to cast
        // according to the mode.
        return id == 1 ? players[position] : ranking.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered, and every field is set again
        // below, so a recycled row carries nothing over.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.element, parent, false);
        convertView.findViewById(R.id.icon).setVisibility(View.GONE);
        TextView text = convertView.findViewById(R.id.text);
        TextView bubble = convertView.findViewById(R.id.bubble);
        if (id == 1) {
            text.setText((position + 1) + ". " + players[position].name);
            bubble.setText(String.valueOf(players[position].score));
        } else {
            String[] row = ranking.get(position);
            // A ranking row is name, score, date. For example, row {"Best", "999", d} at position
            // 0 shows "1. Best (d)" with "999" in the bubble.
            text.setText((position + 1) + ". " + row[0] + " (" + row[2] + ")");
            bubble.setText(row[1]);
        }
        bubble.setVisibility(View.VISIBLE);
        return convertView;
    }
}

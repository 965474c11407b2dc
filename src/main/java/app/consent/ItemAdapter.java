/*
 * Binds a list of score categories to rows with an icon, a name and a score bubble. The caller
 * assigns items and games directly, and the list then pulls rows through getCount and getView. A
 * category that is not selectable shows its computed value in green. A filled category shows its
 * recorded score. An open category shows what the current dice would give, and only such rows are
 * enabled. Recycled rows keep their ItemViewHolder in the view tag.
 */
package app.consent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.adapter.ItemViewHolder;
import app.category.ScoreCategory;
import app.specialcategory.BonusCategory;
import app.state.ScoreState;
import app.variant.ItemList;
import net.peltetix.yams.R;
import net.peltetix.yams.YamsGame;

public final class ItemAdapter extends BaseAdapter {

    public final YamsGame game;
    public final LayoutInflater inflater;

    /**
     * Score state for getView; while it is null every bubble is hidden. Its filled and scores
     * arrays are read at the same position as the category, so they must be at least as long as
     * the category list.
     */
    public ScoreState games;
    /**
     * While this is null the adapter reports zero rows.
     */
    public ItemList items;

    public ItemAdapter(YamsGame game, Context context) {
        this.game = game;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        if (items == null) {
            return 0;
        }
        return items.categories.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.getCategory(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id only names the same category while the list stays
        // unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row is inflated once and its child views are cached in the tag, so a recycled row
        // skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.element, null);
            holder = new ItemViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.text = convertView.findViewById(R.id.text);
            holder.bubble = convertView.findViewById(R.id.bubble);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (position < getCount()) {
            ScoreCategory item = items.getCategory(position);
            holder.icon.setImageResource(item.iconRes);
            holder.text.setText(item.nameRes);
            // Each bind starts disabled, which also resets a recycled row; only the dice branch
            // below enables it again.
            convertView.setEnabled(false);
            if (games == null) {
                holder.bubble.setVisibility(View.GONE);
                // The text is cleared so a recycled row cannot carry an earlier score.
                holder.bubble.setText("");
            } else {
                // A category that is not selectable is shown with its current computed value, or 0
                // when it does not apply.
                if (!item.selectable) {
                    holder.bubble.setBackgroundResource(R.drawable.bubble_small_green);
                    if (!item.isApplicable(games)) {
                        holder.bubble.setText("0");
                    } else {
                        holder.bubble.setText(String.valueOf(item.computeScore(games)));
                    }
                    holder.bubble.setVisibility(View.VISIBLE);
                } else {
                    boolean draft = games.filled[position];
                    YamsGame game = this.game;
                    // A filled line shows its recorded score, unless a bonus can still be applied to it
                    if (draft) {
                        // The recorded score stays when no dice are rolled, when no bonus applies,
                        // or when this is the selected line. A filled line with dice rolled and a
                        // bonus still applicable falls through to the dice branch instead.
                        if (games.dice == null || !game.canApplyBonus(position, item) || position == games.selectedCategory) {
                            if (position == games.selectedCategory) {
                                holder.bubble.setBackgroundResource(R.drawable.bubble_small_blue);
                            } else {
                                holder.bubble.setBackgroundResource(R.drawable.bubble_small_red);
                            }
                            holder.bubble.setText(String.valueOf(games.scores[position]));
                            holder.bubble.setVisibility(View.VISIBLE);
                            // The early return skips the shared level call at the end of the
                            // method, so the level is set here as well.
                            holder.bubble.getBackground().setLevel(5000);
                            return convertView;
                        }
                    }
                    if (games.dice != null) {
                        holder.bubble.setBackgroundResource(R.drawable.bubble_small);
                        if (!item.isApplicable(games)) {
                            holder.bubble.setText("0");
                        } else if (!(item instanceof BonusCategory) || !games.filled[position]) {
                            holder.bubble.setText(String.valueOf(item.computeScore(games)));
                        } else {
                            // In game states 1 and 2 a filled bonus line previews its total: a
                            // recorded 50 with a computed bonus of 100 shows 150.
                            int state = game.gameState;
                            if (state == 1 || state == 2) {
                                BonusCategory category = (BonusCategory) item;
                                TextView view = holder.bubble;
                                int num = games.scores[position];
                                view.setText(String.valueOf(category.computeBonus(games) + num));
                            } else {
                                holder.bubble.setText(String.valueOf(games.scores[position]));
                            }
                        }
                        holder.bubble.setVisibility(View.VISIBLE);
                        // Only rows reached with dice rolled become enabled.
                        convertView.setEnabled(true);
                    } else {
                        holder.bubble.setVisibility(View.GONE);
                        holder.bubble.setText("");
                    }
                }
            }
        }
        holder.bubble.getBackground().setLevel(5000);
        return convertView;
    }
}

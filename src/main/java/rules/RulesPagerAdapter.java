/*
 * Builds one fragment page per rule for a pager. Each page receives its rule index and the
 * adapter's id as arguments and reads them back when its view is created. Id 1 shows the rule's
 * name and description. Any other id shows a ranking loaded from ParameterDatabase and shown
 * through PlayerScoreAdapter in mode 0.
 */
package rules;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.variant.ItemList;
import data.ParameterDatabase;
import net.peltetix.yams.R;
import scores.PlayerScoreAdapter;

/**
 * A page per rule. Id 1 shows the rule's name and description, id 0 the rule's hall of fame.
 */
public final class RulesPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final int id;

    public RulesPagerAdapter(Context context, FragmentManager fragmentManager, int id) {
        // With this behaviour only the page on screen reaches the resumed state, and the other
        // pages stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.id = id;
    }

    @Override
    public int getCount() {
        // There is one page per rule, so a pager position is the same number as the rule index
        // passed to ItemList.forRule.
        return ItemList.count;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The rule and mode travel as arguments rather than constructor fields because the
        // fragment manager can recreate a page from its arguments alone.
        arguments.putInt("rule", position);
        arguments.putInt("id", id);
        Page page = new Page();
        page.setArguments(arguments);
        return page;
    }

    public static final class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ItemList rule = ItemList.forRule(requireArguments().getInt("rule"));
            // Every id other than 1 falls through to the ranking layout below.
            if (requireArguments().getInt("id") == 1) {
                View view = inflater.inflate(R.layout.rule_page, container, false);
                ((TextView) view.findViewById(R.id.text)).setText(rule.getNameRes());
                ((TextView) view.findViewById(R.id.message)).setText(rule.getDescriptionRes());
                return view;
            }
            View view = inflater.inflate(R.layout.score_page, container, false);
            // Mode 0 makes the adapter list the ranking rows given to setRanking instead of game
            // players.
            PlayerScoreAdapter adapter = new PlayerScoreAdapter(requireContext(), 0);
            adapter.setRanking(ParameterDatabase.getInstance(requireContext()).getRanking(rule));
            ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
            return view;
        }
    }
}

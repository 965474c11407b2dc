/*
 * Reuses the kind-4 Yatzy scoring sheet with one roll per turn, and supplies its own name, texts
 * and leaderboard.
 */
package app.variant;

import net.peltetix.yams.R;

public final class OneRollVariant extends YatzyVariant {
    public OneRollVariant() {
        super(4);
    }

    @Override
    public final int getRollCount() {
        return 1;
    }

    @Override
    public final String getName() {
        return "OneRoll";
    }

    @Override
    public final int getNameRes() {
        return R.string.one_roll_name;
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.one_roll_descritpion;
    }

    @Override
    public final int getLeaderboardRes() {
        return R.string.leaderboard_one_roll;
    }
}

package rules;

import app.variant.YatzyVariant;

import net.peltetix.yams.R;

/**
 * The Yatzy sheet where the rolls a player leaves unused carry over to the next turn.
 */
public final class ExtraRollVariant extends YatzyVariant {
    public ExtraRollVariant() {
        super(4);
    }

    @Override
    public final String getName() {
        return "ExtraRoll";
    }

    @Override
    public final int getNameRes() {
        return R.string.extra_roll_name;
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.extra_roll_description;
    }

    @Override
    public final int getLeaderboardRes() {
        return R.string.leaderboard_extra_roll;
    }
}

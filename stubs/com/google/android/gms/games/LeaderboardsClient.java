// Stand-in for Google Play Games' LeaderboardsClient: keeps the submitted scores per leaderboard id in a static map a test can read; the leaderboard intent is a plain Intent with action ACTION_SHOW_LEADERBOARD and the leaderboard id in the extra EXTRA_LEADERBOARD_ID.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public static final Map<String, List<Long>> submittedScores = new HashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        return Tasks.forResult(intent);
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (submittedScores) {
            submittedScores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
        }
    }
}

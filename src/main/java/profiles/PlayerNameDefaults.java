/*
 * Returns the default player names, loading the string array into the shared
 * YamsPlayers.cachedNames on the first call and handing back that same array on every later call,
 * so edits to it are seen by all callers.
 */
package profiles;

import android.content.Context;
import android.content.SharedPreferences;

import net.peltetix.yams.R;
import net.peltetix.yams.YamsPlayers;

/**
 * The nine default player names, read once from the resources.
 */
public final class PlayerNameDefaults {
    private PlayerNameDefaults() {
    }

    public static String[] get(Context context, SharedPreferences prefs) {
        if (YamsPlayers.cachedNames == null)
            YamsPlayers.cachedNames = context.getResources().getStringArray(R.array.player_names);
        return YamsPlayers.cachedNames;
    }
}

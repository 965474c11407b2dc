package prefkeys;

/**
 * Builds preference keys from a pattern whose '.' stands for a value.
 */
public final class PrefKeys {
    private PrefKeys() {
    }

    /** fill("preference_player_._name", "3") gives "preference_player_3_name". */
    public static String fill(String pattern, String value) {
        return pattern.replace(".", value);
    }
}

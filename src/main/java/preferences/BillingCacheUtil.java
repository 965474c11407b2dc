package preferences;

import android.content.Context;

/**
 * The name of the default preferences' file, the one the game and the settings screen read.
 */
public final class BillingCacheUtil {
  private BillingCacheUtil() {
  }

  public static String getPrefsName(Context context) {
    return context.getPackageName() + "_preferences";
  }
}

package reporting;

import android.content.SharedPreferences;
import crashlytics.CrashlyticsLogger;

/** Reports each changed preference's new value as a crash-log custom key. */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    // A null key means the preferences were cleared; a removed preference has no value to report.
    if (key == null) {
      return;
    }
    Object value = preferences.getAll().get(key);
    if (value != null) {
      CrashlyticsLogger.getInstance().setCustomKey(value, key);
    }
  }
}

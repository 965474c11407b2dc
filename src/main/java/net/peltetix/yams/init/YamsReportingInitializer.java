/*
 * Registers a change listener on the billing-cache preferences file, copies every non-null stored
 * value into the crash reporter's custom keys, and returns the listener as the initializer's
 * result.
 */
package net.peltetix.yams.init;

import android.content.Context;
import android.content.SharedPreferences;

import crashlytics.CrashlyticsLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import preferences.BillingCacheUtil;

import reporting.PreferenceChangeListener;

import androidx.startup.Initializer;

public final class YamsReportingInitializer implements Initializer {
  @Override
  public List dependencies() {
    return Collections.emptyList();
  }

  @Override
  public Object create(Context context) {
    PreferenceChangeListener preferenceListener = new PreferenceChangeListener();
    SharedPreferences preferences =
        context.getSharedPreferences(BillingCacheUtil.getPrefsName(context), Context.MODE_PRIVATE);
    // SharedPreferences keeps only a weak reference to registered listeners, so returning the
    // object below is what keeps it reachable.
    preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

    CrashlyticsLogger crashlytics = CrashlyticsLogger.getInstance();
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      // Null entries are skipped and never reach the crash reporter.
      if (entry.getValue() != null) {
        crashlytics.setCustomKey(entry.getValue(), entry.getKey());
      }
    }
    return preferenceListener;
  }
}

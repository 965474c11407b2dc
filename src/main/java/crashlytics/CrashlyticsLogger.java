/*
 * Wraps the Firebase Crashlytics component in a lazily created shared logger and turns any value
 * into the text that Crashlytics custom keys store. The constructor looks the component up on the
 * default FirebaseApp, so FirebaseApp must be initialised before the first getInstance call.
 */
package crashlytics;

import com.google.firebase.FirebaseApp;

import flags.Version;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Logger for Crashlytics
 */
public final class CrashlyticsLogger {
  public static final Version VERSION = new Version(1, 0);
  public final FirebaseCrashlytics crashlytics;
  /**
   * getInstance is synchronized, so concurrent first calls create only one logger.
   */
  private static CrashlyticsLogger instance;

  /** The one logger, made on first use. */
  public static synchronized CrashlyticsLogger getInstance() {
    if (instance == null) {
      instance = new CrashlyticsLogger();
    }
    return instance;
  }

  public CrashlyticsLogger() {
    FirebaseApp app = FirebaseApp.getInstance();
    app.checkNotDeleted();
    FirebaseCrashlytics component = (FirebaseCrashlytics) app.components.get(FirebaseCrashlytics.class);
    // Fails fast with NullPointerException when the app has no Crashlytics component registered,
    // so crashlytics is never left null.
    if (component == null) {
      throw new NullPointerException("FirebaseCrashlytics component is not present.");
    } else {
      this.crashlytics = component;
    }
  }

  /**
   * Boxed numbers and Booleans go through their own toString, so Long 5 is stored as "5" and
   * Boolean true as "true". Any other type uses its toString, and a null value throws
   * NullPointerException there.
   */
  public final void setCustomKey(Object value, String name) {
    if (value instanceof Integer) {
      this.crashlytics.core.setCustomKey(name, Integer.toString(((Number)value).intValue()));
    } else if (value instanceof Long) {
      this.crashlytics.core.setCustomKey(name, Long.toString(((Number)value).longValue()));
    } else if (value instanceof Double) {
      this.crashlytics.core.setCustomKey(name, Double.toString(((Number)value).doubleValue()));
    } else if (value instanceof Float) {
      this.crashlytics.core.setCustomKey(name, Float.toString(((Number)value).floatValue()));
    } else if (value instanceof Boolean) {
      this.crashlytics.core.setCustomKey(name, Boolean.toString(((Boolean)value).booleanValue()));
    } else {
      FirebaseCrashlytics component = this.crashlytics;
      String text = value.toString();
      component.core.setCustomKey(name, text);
    }
  }
}

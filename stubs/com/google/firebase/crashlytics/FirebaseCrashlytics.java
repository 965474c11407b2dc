// Stand-in for FirebaseCrashlytics: the crash-log component; nothing is sent, custom keys are kept in core.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class FirebaseCrashlytics {
  public final CrashlyticsCore core = new CrashlyticsCore();
}

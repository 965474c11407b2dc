// Stand-in for Crashlytics' CrashlyticsCore: keeps the custom keys in memory so they can be read back.
package com.google.firebase.crashlytics.internal.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CrashlyticsCore {
  public final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());

  public void setCustomKey(String name, String value) {
    customKeys.put(name, value);
  }
}

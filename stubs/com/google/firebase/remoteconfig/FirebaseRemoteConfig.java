// Stand-in for FirebaseRemoteConfig: no server; values come from the defaults cache or from remote values a test puts.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseRemoteConfig {
  public final ConfigCacheClient defaultsCache = new ConfigCacheClient();

  private final Map<String, String> fetched = new HashMap<>();
  private final Map<String, String> active = new HashMap<>();
  private final List<Runnable> updateListeners = new CopyOnWriteArrayList<>();

  /** An active remote value (source 2), else a default (source 1), else an empty value (source 0). */
  public synchronized FirebaseRemoteConfigValue getValue(String key) {
    if (active.containsKey(key)) {
      return new FirebaseRemoteConfigValue(active.get(key), 2);
    }
    ConfigContainer defaults = defaultsCache.snapshot;
    if (defaults != null && defaults.configs.has(key)) {
      return new FirebaseRemoteConfigValue(defaults.configs.optString(key), 1);
    }
    return new FirebaseRemoteConfigValue("", 0);
  }

  /** There is no server: whatever the interval, a fetch brings nothing new. */
  public Task<Void> fetch(long minimumFetchIntervalMs) {
    return Tasks.forResult(null);
  }

  /** Makes the fetched remote values active; true when there were any. */
  public synchronized Task<Boolean> activate() {
    if (fetched.isEmpty()) {
      return Tasks.forResult(false);
    }
    active.putAll(fetched);
    fetched.clear();
    return Tasks.forResult(true);
  }

  /** The listener runs on each config update, on the thread that brings it. */
  public void addOnConfigUpdateListener(Runnable listener) {
    updateListeners.add(listener);
  }

  public void removeOnConfigUpdateListener(Runnable listener) {
    updateListeners.remove(listener);
  }

  /** A remote value as a config update would bring it (only a test sends one); active after activate(). */
  public void putRemoteValue(String key, String value) {
    synchronized (this) {
      fetched.put(key, value);
    }
    for (Runnable listener : updateListeners) {
      listener.run();
    }
  }
}

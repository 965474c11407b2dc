// Stand-in for Firebase Remote Config's ConfigCacheClient: keeps one ConfigContainer in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCacheClient {
  public volatile ConfigContainer snapshot;

  /** Stores the snapshot; the returned task is already complete with it. */
  public Task<ConfigContainer> put(ConfigContainer snapshot) {
    this.snapshot = snapshot;
    return Tasks.forResult(snapshot);
  }
}

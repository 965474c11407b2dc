// Stand-in for Firebase Remote Config's ConfigCacheClient: keeps one ConfigSnapshot in memory.
package remote;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import configdata.ConfigSnapshot;

public final class ConfigCache {
  volatile ConfigSnapshot snapshot;

  /** Stores the snapshot; the returned task is already complete with it. */
  public Task<ConfigSnapshot> put(ConfigSnapshot snapshot) {
    this.snapshot = snapshot;
    return Tasks.forResult(snapshot);
  }
}

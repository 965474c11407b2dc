package fetching;

import app.mapping.Mapper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import executors.ImmediateExecutor;
import flags.FeatureFlags;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Id 3: runs after the flag defaults are stored. Fetches the remote config (at most once per
 * intervalMs), activates it, and hands the mapper a Boolean on the main looper: whether new values
 * were activated (false when the fetch or activation failed).
 */
public final class FetchAndNotify implements Continuation<Void, Void> {
  public final FeatureFlags flags;
  public final long intervalMs;
  public final Mapper mapper;
  public final int id;

  public FetchAndNotify(FeatureFlags flags, long intervalMs, Mapper mapper, int id) {
    this.flags = flags;
    this.intervalMs = intervalMs;
    this.mapper = mapper;
    this.id = id;
  }

  @Override
  public Void then(Task<Void> defaultsStored) {
    FirebaseRemoteConfig remoteConfig = flags.remoteConfig;
    remoteConfig.fetch(intervalMs)
        .onSuccessTask(ImmediateExecutor.INSTANCE, fetched -> remoteConfig.activate())
        // Without an executor the listener runs on the main looper.
        .addOnCompleteListener(activation ->
            mapper.apply(activation.isSuccessful() && activation.getResult()));
    return null;
  }
}

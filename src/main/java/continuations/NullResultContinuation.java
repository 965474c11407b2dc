package continuations;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/** Id 28: once the defaults are stored, continues with a completed task of null. */
public final class NullResultContinuation implements SuccessContinuation<ConfigContainer, Void> {
  public final int id;

  public NullResultContinuation(int id) {
    this.id = id;
  }

  @Override
  public Task<Void> then(ConfigContainer snapshot) {
    return Tasks.forResult(null);
  }
}

/*
 * Copies the outcome of a finished Task into a TaskCompletionSource, acting as a Continuation so
 * that one task's result completes the source's task. On success the result is set; on failure the
 * exception is set. A task that ends without success or an exception, such as a cancelled one,
 * leaves the source untouched. then always returns null.
 */
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultForwarder implements Continuation {
    public final int kind;
    public final TaskCompletionSource source;
    
    public ResultForwarder(final TaskCompletionSource taskCompletionSource, final int kind) {
        this.kind = kind;
        this.source = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        // Kind 1 uses setResult and setException, which throw IllegalStateException if the source
        // has already completed. Kind 0 and every other kind use the try forms, which return false
        // in that case instead.
        switch (this.kind) {
        default: {
            if (task.isSuccessful()) {
                final TaskCompletionSource source = this.source;
                source.trySetResult(task.getResult());
            } else if (task.getException() != null) {
                final TaskCompletionSource source2 = this.source;
                source2.trySetException(task.getException());
            }
            return null;
        }
        case 1: {
            if (task.isSuccessful()) {
                final TaskCompletionSource source3 = this.source;
                source3.setResult(task.getResult());
            } else if (task.getException() != null) {
                final TaskCompletionSource source4 = this.source;
                source4.setException(task.getException());
            }
            return null;
        }
        case 0: {
            if (task.isSuccessful()) {
                final TaskCompletionSource source5 = this.source;
                source5.trySetResult(task.getResult());
            } else if (task.getException() != null) {
                final TaskCompletionSource source6 = this.source;
                source6.trySetException(task.getException());
            }
            return null;
        }
        }
    }
}

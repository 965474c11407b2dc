package app.coroutines

import dispatch.DispatchedContinuation
import runtime.CoroutineSupport
import scheduling.SchedulerTask
import scheduling.Tasks
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * Resumes the delegate continuation when run by the scheduler. Resume modes 1 and 2 are
 * cancellable: only they check the job before delivering a value.
 */
abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask(0L, Tasks.nonBlockingContext) {
    abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    abstract fun cancelCompletedResult(takenState: Any?, cause: CancellationException)

    /**
     * Does nothing when both are null. When both are set, finallyException is attached to
     * exception as suppressed. The result is reported through the delegate's context, wrapped in
     * CoroutinesInternalError.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        checkNotNull(cause)
        CoroutineSupport.handleCoroutineException(delegate.context, CoroutinesInternalError(reason, cause))
    }

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // This cast throws if the delegate is not a DispatchedContinuation. The catch below
            // turns that into a fatal exception.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            // The thread context is switched before resuming, and the finally block restores it
            // even if resumeWith throws.
            val oldValue = ThreadContexts.updateThreadContext(context, delegate.countOrElement)
            if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) {
                CoroutineSupport.updateUndispatchedCompletion(continuation, context)
            }
            try {
                val jobContext = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                /*
                 * An exception the continuation was resumed with takes precedence
                 * over cancellation. Only the cancellable resume modes (1 and 2)
                 * look up the job.
                 */
                val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) jobContext[Job] else null
                // The taken state goes to cancelCompletedResult before the continuation fails with
                // the job's cause, so it is never delivered as a success.
                if (job != null && !job.isActive) {
                    // A Job that is not a JobSupport makes this cast throw, which takes the fatal
                    // path.
                    val cause = (job as JobSupport).getCancellationException()
                    // Ensure that cancellation is properly reported to outside
                    cancelCompletedResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resumeWith(Result.success(getSuccessfulResult<T>(state)))
                }
            } finally {
                // restore original context
                ThreadContexts.restoreThreadContext(context, oldValue)
            }
        } catch (exception: Throwable) {
            // Any throwable from here, including from resumeWith, is reported rather than
            // rethrown.
            fatalException = exception
        } finally {
            // fails only when the task context is missing
            val result = kotlin.runCatching { taskContext.javaClass }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}

package flags

import app.mapping.Mapper
import executors.ImmediateExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The background job that activates remote-config updates as they come. onActivated, when given,
 * is told after each update whether new values were activated.
 */
class ConfigListener(private val flags: FeatureFlags, private val onActivated: Mapper?) {

    /** Launches the job in the scope; it runs until the scope is cancelled. */
    fun start(scope: CoroutineScope): Job = scope.launch { listen() }

    private suspend fun listen() {
        val remoteConfig = flags.remoteConfig
        // Updates that come while one is being activated are merged into one.
        val updates = Channel<Unit>(Channel.CONFLATED)
        val updateListener = Runnable { updates.trySend(Unit) }
        remoteConfig.addOnConfigUpdateListener(updateListener)
        try {
            while (true) {
                updates.receive()
                remoteConfig.activate().addOnSuccessListener(ImmediateExecutor.INSTANCE) { activated ->
                    onActivated?.apply(activated)
                }
            }
        } finally {
            remoteConfig.removeOnConfigUpdateListener(updateListener)
        }
    }
}

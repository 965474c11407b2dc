/*
 * Answers boolean feature-flag queries through one lazily created FeatureFlags. It holds the
 * default Firebase Remote Config instance and a map of local defaults, and uses the map when a
 * value has only a static source.
 */
package flags

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FeatureFlags {
    @JvmField val remoteConfig: FirebaseRemoteConfig = FirebaseApp.getInstance().let { app ->
        app.checkNotDeleted()
        (app.components.get(RemoteConfigComponent::class.java) as RemoteConfigComponent).getDefault()
    }
    @JvmField val defaults: LinkedHashMap<String, Any> = LinkedHashMap()
    companion object {
        @JvmStatic
        val instance: FeatureFlags by lazy { FeatureFlags() }
    }
    /**
     * A flag missing from defaults reads as false on that path, and a non-Boolean default throws
     * ClassCastException.
     */
    fun isEnabled(flag: String): Boolean {
        val value = remoteConfig.getValue(flag)
        // Values without a remote source fall back to the local defaults
        return if (value.source == 0)
            (defaults[flag] ?: false) as Boolean
        else value.asBoolean()
    }
}

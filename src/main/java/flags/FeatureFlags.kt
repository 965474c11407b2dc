package flags

import appcore.AppRegistry
import remote.ConfigComponent
import remote.RemoteConfig

class FeatureFlags {
    /**
     * Resolved once, when the singleton is built. checkNotDeleted runs before the component
     * lookup.
     */
    @JvmField val remoteConfig: RemoteConfig = AppRegistry.getInstance().let { app ->
        app.checkNotDeleted()
        (app.components.get(ConfigComponent::class.java) as ConfigComponent).getDefault()
    }
    @JvmField val defaults: LinkedHashMap<String, Any> = LinkedHashMap()
    companion object {
        @JvmStatic
        val instance: FeatureFlags by lazy { FeatureFlags() }
    }
    /**
     * A flag with no default reads as false. A non-Boolean default throws ClassCastException.
     */
    fun isEnabled(flag: String): Boolean {
        val value = remoteConfig.getValue(flag)
        // Values without a remote source fall back to the local defaults
        return if (value.source == 0)
            (defaults[flag] ?: false) as Boolean
        else value.asBoolean()
    }
}

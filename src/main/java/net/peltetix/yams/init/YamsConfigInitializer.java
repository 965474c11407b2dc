/*
 * Puts five default config values into the shared FeatureFlags defaults at startup. It then starts
 * a ConfigListener on a default-dispatcher coroutine scope and returns the flags object as the
 * initializer's result. With no dependencies, it runs without waiting for any other initializer.
 */
package net.peltetix.yams.init;

import android.content.Context;
import android.util.Log;

import androidx.startup.Initializer;

import flags.ConfigListener;
import flags.FeatureFlags;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import runtime.StaticConfig;

/** Initialize static remote config values with default vals */
public final class YamsConfigInitializer implements Initializer {
  @Override
  public List dependencies() {
    return Collections.emptyList();
  }

  @Override
  public Object create(Context context) {
    final FeatureFlags flags = FeatureFlags.getInstance();

    //Config flag for static controls
    List<StaticConfig> listOfStatic = Arrays.asList(
        new StaticConfig("qu", "ca-app-pub-0000000000000000/0000000000"),
        new StaticConfig("aoq", false),
        new StaticConfig("ah", false),
        new StaticConfig("ag", false),
        new StaticConfig("ao", true)
    );
    // Sized through mapCapacity for the five entries, so filling it causes no rehash.
    HashMap localRemoteConfigMap = new HashMap<>(MapsKt.mapCapacity(5));

    // Iterating over list and adding Default Flag of static controls to default Remote Config Map
    for (int i = 0; i < listOfStatic.size(); i++) {
      StaticConfig element = listOfStatic.get(i);
      // If a key appeared twice in the list, the later value would replace the earlier one.
      localRemoteConfigMap.put(element.key, element.value);
    }

    // With the five entries above this warning does not fire; it fires only once the list grows
    // past 64.
    if (localRemoteConfigMap.size() > 64) {
      Log.w("CommonRemoteConfig",
          "More than 64 config static values. Config will not be tracked entirely by CrashReporting!");
    }
    // putAll overwrites any default already stored under the same key.
    flags.defaults.putAll(localRemoteConfigMap);

    // Start the config listener in the background
    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    // The listener shares the same FeatureFlags instance, so anything it updates is visible
    // through the returned object.
    ConfigListener listener = new ConfigListener(flags, null);
    listener.start(scope);
    return flags;
  }
}

package net.peltetix.yams.init;

import android.content.Context;
import android.util.Log;

import async.Publisher;

import collect.EmptyLists;

import app.coroutines.AsyncSubscriber;
import app.coroutines.Subscriber;

import flags.ConfigListener;
import flags.FeatureFlags;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import runtime.RuntimeChecks;
import runtime.StaticConfig;

import scheduling.EmptyTaskContext;
import scheduling.TaskContext;

import startup.ComponentInitializer;

import tasks.FontUtil;

import threads.ThreadContext;

/** Initialize static remote config values with default vals */
public final class YamsConfigInitializer implements ComponentInitializer {
  /**
   * No dependencies, so this initializer can run before any other.
   */
  @Override
  public List dependencies() {
    return EmptyLists.EMPTY;
  }

  @Override
  public Object create(Context context) {
    final FeatureFlags flags = (FeatureFlags) FeatureFlags.instance.get();

    //Config flag for static controls
    List<StaticConfig> listOfStatic = Arrays.asList(
        new StaticConfig("qu", "ca-app-pub-0000000000000000/0000000000"),
        new StaticConfig("aoq", false),
        new StaticConfig("ah", false),
        new StaticConfig("ag", false),
        new StaticConfig("ao", true)
    );
    // Capacity is sized for the five defaults listed above.
    HashMap localRemoteConfigMap = new HashMap<>(RuntimeChecks.mapCapacity(5));

    // Iterating over list and adding Default Flag of static controls to default Remote Config Map
    for (int i = 0; i < listOfStatic.size(); i++) {
      StaticConfig element = listOfStatic.get(i);
      localRemoteConfigMap.put(element.key, element.value);
    }

    // This only warns; every value is still stored.
    if (localRemoteConfigMap.size() > 64) {
      Log.w("CommonRemoteConfig",
          "More than 64 config static values. Config will not be tracked entirely by CrashReporting!");
    }
    // The defaults overwrite any values already held under the same keys.
    flags.configValues.putAll(localRemoteConfigMap);

    // Start the config listener in the background
    Publisher scope = FontUtil.createScope(ThreadContext.DEFAULT);
    ConfigListener listener = new ConfigListener(flags, null);
    TaskContext taskContext = FontUtil.newContext(scope, EmptyTaskContext.INSTANCE);
    Subscriber subscriber = new AsyncSubscriber(taskContext, true);
    subscriber.start(1, subscriber, listener);
    return flags;
  }
}

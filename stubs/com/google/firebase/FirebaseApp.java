// Stand-in for the Firebase app (FirebaseApp): the one app instance and the Firebase components it holds.
package com.google.firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.HashMap;
import java.util.Map;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
  private static FirebaseApp instance;

  /** The components by their class: remote config and crash logging. */
  public final Map<Class<?>, Object> components = new HashMap<>();

  private FirebaseApp() {
    components.put(RemoteConfigComponent.class, new RemoteConfigComponent());
    components.put(FirebaseCrashlytics.class, new FirebaseCrashlytics());
  }

  /** The app is made on first use; there is no configuration to read. */
  public static synchronized FirebaseApp getInstance() {
    if (instance == null) {
      instance = new FirebaseApp();
    }
    return instance;
  }

  /** Nothing deletes the app here, so it is always usable. */
  public void checkNotDeleted() {
  }
}

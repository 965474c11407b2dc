// Stand-in for the Firebase app (FirebaseApp): the one app instance and the Firebase components it holds.
package appcore;

import crashlog.LogComponent;
import java.util.HashMap;
import java.util.Map;
import remote.ConfigComponent;

public final class AppRegistry {
  private static AppRegistry instance;

  /** The components by their class: remote config and crash logging. */
  public final Map<Class<?>, Object> components = new HashMap<>();

  private AppRegistry() {
    components.put(ConfigComponent.class, new ConfigComponent());
    components.put(LogComponent.class, new LogComponent());
  }

  /** The app is made on first use; there is no configuration to read. */
  public static synchronized AppRegistry getInstance() {
    if (instance == null) {
      instance = new AppRegistry();
    }
    return instance;
  }

  /** Nothing deletes the app here, so it is always usable. */
  public void checkNotDeleted() {
  }
}

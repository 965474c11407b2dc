// Stand-in for Firebase Remote Config's component (RemoteConfigComponent): holds the default RemoteConfig.
package remote;

public final class ConfigComponent {
  private final RemoteConfig defaultConfig = new RemoteConfig();

  public RemoteConfig getDefault() {
    return defaultConfig;
  }
}

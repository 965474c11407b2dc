// Stand-in for Firebase Remote Config's component (RemoteConfigComponent): holds the default FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

public final class RemoteConfigComponent {
  private final FirebaseRemoteConfig defaultConfig = new FirebaseRemoteConfig();

  public FirebaseRemoteConfig getDefault() {
    return defaultConfig;
  }
}

// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: a config value and its source.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
  /** 0 no value, 1 a default, 2 a remote value. */
  public final int source;
  private final String value;

  public FirebaseRemoteConfigValue(String value, int source) {
    this.value = value;
    this.source = source;
  }

  public String asString() {
    return value;
  }

  public boolean asBoolean() {
    return Boolean.parseBoolean(value);
  }
}

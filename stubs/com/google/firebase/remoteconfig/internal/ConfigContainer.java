// Stand-in for Firebase Remote Config's ConfigContainer: a set of config values as JSON.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigContainer {
  /** The fetch time given to defaults, which were never fetched. */
  public static final Date DEFAULT_FETCH_DATE = new Date(0L);

  public final JSONObject configs;

  /** Only the values are kept; experiments, personalization and template version are not used here. */
  public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments,
      JSONObject personalizationMetadata, long templateVersion) {
    this.configs = configs;
  }
}

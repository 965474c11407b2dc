// Stand-in for the Pangle SDK's PAGConfig: the app id, GDPR consent and debug-log setting given to PAGSdk.init.
package com.bytedance.sdk.openadsdk.api.init;

/**
 * Builder collects app id, GDPR consent and debug-log flag; unset ones stay null, 0, false.
 */
public final class PAGConfig {
   private final String appId;
   private final int gdprConsent;
   private final boolean debugLog;

   private PAGConfig(String appId, int gdprConsent, boolean debugLog) {
      this.appId = appId;
      this.gdprConsent = gdprConsent;
      this.debugLog = debugLog;
   }

   public static final class Builder {
      private String appId;
      private int gdprConsent;
      private boolean debugLog;

      public Builder appId(String appId) {
         this.appId = appId;
         return this;
      }

      public Builder setGDPRConsent(int gdprConsent) {
         this.gdprConsent = gdprConsent;
         return this;
      }

      public Builder debugLog(boolean debugLog) {
         this.debugLog = debugLog;
         return this;
      }

      public PAGConfig build() {
         return new PAGConfig(appId, gdprConsent, debugLog);
      }
   }
}

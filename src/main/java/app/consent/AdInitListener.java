/*
 * Runs once the Mobile Ads SDK finishes initialising for the Yams screen. It first requests the
 * main interstitial. If no spare interstitial is held, the "aoq" flag is on and the user has no
 * purchases, it also loads a spare interstitial, taking the unit id from remote config key "qu" or
 * from its local default. It always ends by loading the banner.
 */
package app.consent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import flags.FeatureFlags;

import net.peltetix.yams.Yams;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import kotlin.jvm.internal.Intrinsics;

public final class AdInitListener implements OnInitializationCompleteListener {
   public final Yams activity;

   public AdInitListener(Yams activity) {
      this.activity = activity;
   }

   public final void onInitializationComplete(InitializationStatus status) {
      int[] icons = Yams.diceIcons;
      Yams yams = this.activity;
      Intrinsics.checkNotNullParameter(yams, "this$0");
      Intrinsics.checkNotNullParameter(status, "it");
      yams.loadInterstitialAd();
      if (yams.spareInterstitialAd == null) {
         FeatureFlags flagsHolder = FeatureFlags.getInstance();
         if (flagsHolder.isEnabled("aoq") && !yams.getBillingHelper().hasPurchases()) {
            AdRequest request = (new AdRequest.Builder()).build();
            Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
            FeatureFlags featureFlags = flagsHolder;
            FirebaseRemoteConfigValue value = featureFlags.remoteConfig.getValue("qu");
            String unitId;
            // a source of 0 means no remote value, so the local default is used
            if (value.source == 0) {
               Object defaultValue = featureFlags.defaults.get("qu");
               unitId = "";
               if (defaultValue != null) {
                  unitId = (String)defaultValue;
               }
            } else {
               unitId = value.asString();
               Intrinsics.checkNotNullExpressionValue(unitId, "it.asString()");
            }

            // Load callback id 0 stores its result in spareInterstitialAd, so the null check above
            // keeps a later run from replacing a spare ad already held.
            InterstitialAd.load(yams, unitId, request, new InterstitialLoadCallback(yams, 0));
         }
      }

      // Reached on every path; loadBannerAd itself checks purchases and whether a banner already
      // exists.
      yams.loadBannerAd();
   }
}

package app.consent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.peltetix.yams.Yams;

import kotlin.jvm.internal.Intrinsics;

public final class YamsFullScreenCallback extends FullScreenContentCallback {
   // 0 handles the spare interstitial, anything else the main one
   public final int id;
   public final Yams activity;

   public YamsFullScreenCallback(Yams activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   public final void onAdClicked() {
      switch (this.id) {
         case 0:
            break;
         default:
            super.onAdClicked();
      }

   }

   /**
    * Dismissing the spare ad drops it and closes the activity. The main ad instead runs whatever
    * pendingAction was set before it was shown.
    */
   public final void onAdDismissedFullScreenContent() {
      int variant = this.id;
      Yams yams = this.activity;
      switch (variant) {
         case 0:
            yams.spareInterstitialAd = null;
            yams.finish();
            return;
         default:
            AdClosedListener pending = yams.pendingAction;
            if (pending != null) {
               pending.onAdClosed();
            }
      }
   }

   public final void onAdFailedToShowFullScreenContent(AdError error) {
      switch (this.id) {
         case 0:
            Intrinsics.checkNotNullParameter(error, "adError");
            // A spare ad that failed to show is dropped. The main ad's slot is left as it is, and
            // its pending action runs as on a dismissal, loading the next ad.
            this.activity.spareInterstitialAd = null;
            return;
         default:
            Intrinsics.checkNotNullParameter(error, "adError");
            AdClosedListener pending = this.activity.pendingAction;
            if (pending != null) {
               pending.onAdClosed();
            }
      }
   }

   public final void onAdImpression() {
      switch (this.id) {
         case 0:
            break;
         default:
            super.onAdImpression();
      }

   }

   public final void onAdShowedFullScreenContent() {
      switch (this.id) {
         case 0:
            return;
         default:
            // The shown main ad leaves its slot, so it isn't shown twice. The pending action loads
            // the next one.
            this.activity.interstitialAd = null;
      }
   }
}

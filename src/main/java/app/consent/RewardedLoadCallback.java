/*
 * Receives the result of a rewarded ad load. A loaded ad is stored on the game with a full-screen
 * callback attached, and a failed load clears the stored ad.
 */
package app.consent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import net.peltetix.yams.YamsGame;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public final YamsGame game;

    public RewardedLoadCallback(YamsGame game) {
        this.game = game;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        game.rewardedAd = null;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        game.rewardedAd = ad;
        ad.setFullScreenContentCallback(new GameAdCallback(this, 1));
    }
}

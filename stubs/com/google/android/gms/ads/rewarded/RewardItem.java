// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
   private final int amount;

   public RewardItem(int amount) {
      this.amount = amount;
   }
}

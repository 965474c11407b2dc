/*
 * Button listener for Yams menu dialogs, with the id picking the button. Ids 0 and 1 start a new
 * game or resume the saved offline one. When ads are not removed and an interstitial is loaded,
 * they store the matching AdClosedListener in pendingAction and show the ad, so the action runs
 * from the full-screen callback after the ad closes rather than immediately. Id 2 opens a feedback
 * web page, and other ids open the app's store listing. Every branch dismisses the dialog last.
 */
package app.consent;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.peltetix.yams.Yams;
import net.peltetix.yams.YamsGame;

import kotlin.jvm.internal.Intrinsics;

public final class YamsDialogClickListener implements DialogInterface.OnClickListener {
   // selects which dialog button this listener handles
   public final int id;
   public final Yams activity;

   public YamsDialogClickListener(Yams activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch (this.id) {
         case 0: {
            int[] icons = Yams.diceIcons;
            Yams yams = this.activity;
            Intrinsics.checkNotNullParameter(yams, "this$0");
            InterstitialAd ad;
            if (!yams.getBillingHelper().hasRemovedAds() && (ad = yams.interstitialAd) != null) {
               // Must be set before show, because the full-screen callback reads pendingAction on
               // dismissal to know which action to run.
               yams.pendingAction = yams.playAfterAdAction;
               ad.show(yams);
            } else {
               yams.startGame();
            }

            dialog.dismiss();
            return;
         }
         case 1: {
            int[] icons = Yams.diceIcons;
            Yams yams = this.activity;
            Intrinsics.checkNotNullParameter(yams, "this$0");
            InterstitialAd ad;
            if (!yams.getBillingHelper().hasRemovedAds() && (ad = yams.interstitialAd) != null) {
               yams.pendingAction = yams.resumeAfterAdAction;
               ad.show(yams);
            } else {
               // Uses the same extras as AdClosedListener's resume branch, so resuming behaves the
               // same with or without an ad.
               Intent intent = new Intent();
               intent.setClass(yams, YamsGame.class);
               intent.putExtra("net.peltetix.yams.Resume", true);
               intent.putExtra("net.peltetix.yams.Online", false);
               yams.startActivity(intent);
            }

            dialog.dismiss();
            return;
         }
         case 2: {
            int[] icons = Yams.diceIcons;
            Yams yams = this.activity;
            Intrinsics.checkNotNullParameter(yams, "this$0");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://forms.example/feedback"));
            yams.startActivity(intent);
            dialog.dismiss();
            return;
         }
         default: {
            int[] icons = Yams.diceIcons;
            Yams yams = this.activity;
            Intrinsics.checkNotNullParameter(yams, "this$0");
            // Both the store link and its web fallback are built from this app's own package name.
            String packageName = yams.getPackageName();

            try {
               StringBuilder marketUri = new StringBuilder();
               marketUri.append("market://details?id=");
               marketUri.append(packageName);
               yams.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUri.toString())));
            } catch (ActivityNotFoundException e) {
               // no store app installed, fall back to the web page
               StringBuilder webUri = new StringBuilder();
               webUri.append("https://play.google.com/store/apps/details?id=");
               webUri.append(packageName);
               yams.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUri.toString())));
            }

            dialog.dismiss();
            return;
         }
      }
   }
}

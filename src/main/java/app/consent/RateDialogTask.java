/*
 * Yams callbacks that rely on the static RateState. Id 2 checks the opt-out flags, the launch
 * count and the day thresholds to decide whether the rating prompt is due. It builds the prompt
 * only when no earlier dialog is still referenced, and afterwards sets RateState.optedOut so later
 * checks fail. The remaining ids go through updateGame to Yams.updateAds.
 */
package app.consent;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import app.mapping.Callback;

import kotlin.jvm.internal.Lambda;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;

import net.peltetix.yams.R;
import net.peltetix.yams.Yams;

import ratedialog.DialogBuilder;
import ratedialog.RateCancelListener;
import ratedialog.RateClickListener;
import ratedialog.RateConfig;
import ratedialog.RateDismissListener;
import ratedialog.RateState;
import ratedialog.RatingBarListener;

import kotlin.Unit;

/**
 * Zero-argument callback for Yams. Id 2 decides whether to show the rating prompt and returns
 * whether it did. Every other id refreshes the ads and returns Unit.
 */
public final class RateDialogTask extends Lambda implements Callback {
   public final int id;
   public final Yams activity;

   public RateDialogTask(Yams activity, int id) {
      super(0);
      this.id = id;
      this.activity = activity;
   }

   public final Object invoke() {
      Unit result = Unit.INSTANCE;
      switch (this.id) {
         case 0:
            this.updateGame();
            return result;
         case 1:
            this.updateGame();
            return result;
         case 2: {
            boolean optedOut = RateState.optedOut;
            boolean shown = false;
            boolean showPrompt;
            // decides whether the rating prompt is due
            if (!optedOut && !RateState.optedOutFlag) {
               RateConfig config = RateState.config;
               // The time check runs only while config.done is false or rating is disabled and
               // fewer than 10 launches are counted; otherwise the prompt is due at once.
               if ((!config.done || !RateState.enabled) && RateState.launchCount < 10) {
                  // config.launches counts days: 3 gives 3 * 86,400,000 = 259,200,000 ms.
                  long threshold = config.launches * 24 * 60 * 60 * 1000L;
                  // Both the first launch and the last prompt must lie at least threshold in the
                  // past; with 3 days, a first launch 5 days ago but a prompt 1 day ago still
                  // blocks it.
                  if (new Date().getTime() - RateState.firstLaunch.getTime() < threshold
                        || new Date().getTime() - RateState.lastPrompt.getTime() < threshold) {
                     showPrompt = false;
                  } else {
                     showPrompt = true;
                  }
               } else {
                  showPrompt = true;
               }
            } else {
               showPrompt = false;
            }

            if (showPrompt) {
               Yams yams = this.activity;
               DialogBuilder builder = new DialogBuilder(yams);
               Reference dialogRef = RateState.dialogRef;
               // A live weak reference means an earlier dialog has not been collected, so no
               // second one is built, but the flag and return value below are still set.
               if (dialogRef == null || dialogRef.get() == null) {
                  builder.setTitle(R.string.ard_dialog_title);
                  View view = LayoutInflater.from(yams).inflate(R.layout.dialog_rate_content, null);
                  ((TextView)view.findViewById(R.id.message)).setText(R.string.ard_dialog_message);
                  RateClickListener rateListener = new RateClickListener(yams, 0);
                  ((RatingBar)view.findViewById(android.R.id.input)).setOnRatingBarChangeListener(new RatingBarListener(rateListener, yams));
                  builder.contentView = view;
                  builder.setPositiveButton(R.string.ard_dialog_cancel, new RateClickListener(yams, 1));
                  builder.cancelListener = new RateCancelListener(yams);
                  builder.dismissListener = new RateDismissListener();
                  Dialog dialog = builder.build();
                  // Not cancelable, so the back key and outside touches do not close it.
                  dialog.setCancelable(false);
                  // Held weakly so that the static state does not keep the dialog, and through it
                  // the activity, alive.
                  RateState.dialogRef = new WeakReference<>(dialog);
                  dialog.show();
               }

               // After this, the first check fails on later calls until something clears the flag.
               RateState.optedOut = Boolean.TRUE;
               shown = true;
            }

            // true whenever the prompt was due, even if no new dialog was built because one was
            // still referenced.
            return shown;
         }
         default:
            this.updateGame();
            return result;
      }
   }

   /**
    * All branches call updateAds, so the id does not change the outcome.
    */
   public final void updateGame() {
      int variant = this.id;
      Yams yams = this.activity;
      switch (variant) {
         case 0: {
            int[] icons = Yams.diceIcons;
            yams.updateAds();
            return;
         }
         case 1: {
            int[] icons = Yams.diceIcons;
            yams.updateAds();
            return;
         }
         default: {
            int[] icons = Yams.diceIcons;
            yams.updateAds();
            return;
         }
      }
   }
}

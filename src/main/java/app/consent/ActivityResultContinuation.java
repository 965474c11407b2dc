/*
 * One-argument callback bound to a Yams activity, with the id picking the input type. Id 0 expects
 * an Intent and starts it for a result under request code 11100. Every other id expects a Boolean,
 * refreshes the activity's ads and installs a rating task as the activity's backBlocker. Both
 * branches return Unit.
 */
package app.consent;

import android.content.Intent;

import app.mapping.Mapper;

import kotlin.jvm.internal.Lambda;

import net.peltetix.yams.Yams;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ActivityResultContinuation extends Lambda implements Mapper {
   public final int id;
   public final Yams activity;

   public ActivityResultContinuation(Yams activity, int id) {
      super(1);
      this.id = id;
      this.activity = activity;
   }

   public final Object apply(Object value) {
      Unit result = Unit.INSTANCE;
      switch (this.id) {
         case 0: {
            // The cast throws ClassCastException if an id 0 caller passes anything other than an
            // Intent.
            Intent intent = (Intent)value;
            Yams yams = this.activity;
            Intrinsics.checkNotNull(intent);
            yams.startActivityForResult(intent, 11100);
            return result;
         }
         default: {
            ((Boolean)value).booleanValue();
            int[] icons = Yams.diceIcons;
            Yams yams = this.activity;
            yams.updateAds();
            // RateDialogTask id 2 is the variant that decides whether the rating prompt is due and
            // shows it.
            yams.backBlocker = new RateDialogTask(yams, 2);
            return result;
         }
      }
   }
}

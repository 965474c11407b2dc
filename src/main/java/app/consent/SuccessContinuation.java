/*
 * Task success listener that passes the result unchanged to the wrapped Mapper. Both id branches
 * call apply with the same result and ignore its return value.
 */
package app.consent;

import app.mapping.Mapper;

import com.google.android.gms.tasks.OnSuccessListener;

import net.peltetix.yams.Yams;
import net.peltetix.yams.YamsScores;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessContinuation implements OnSuccessListener {
   // selects which screen this listener forwards the result for
   public final int id;
   public final Mapper continuation;

   public SuccessContinuation(Mapper continuation, int id) {
      this.id = id;
      this.continuation = continuation;
   }

   public final void onSuccess(Object result) {
      switch (this.id) {
         case 0: {
            int[] icons = Yams.diceIcons;
            Mapper mapper = this.continuation;
            // Throws if the mapper is null, so a missing continuation fails when the result is
            // delivered instead of dropping it silently.
            Intrinsics.checkNotNullParameter(mapper, "$tmp0");
            mapper.apply(result);
            return;
         }
         default: {
            int requestCode = YamsScores.requestCode;
            Mapper mapper = this.continuation;
            Intrinsics.checkNotNullParameter(mapper, "$tmp0");
            mapper.apply(result);
            return;
         }
      }
   }
}

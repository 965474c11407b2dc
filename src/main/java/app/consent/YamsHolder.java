/*
 * Holds a Yams activity reference and has no behaviour beyond keeping it.
 */
package app.consent;

import net.peltetix.yams.Yams;

public final class YamsHolder {
   public final Yams activity;

   public YamsHolder(Yams activity) {
      this.activity = activity;
   }
}

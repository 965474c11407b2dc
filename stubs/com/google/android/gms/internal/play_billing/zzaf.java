// Stand-in for the Play Billing library's internal immutable list (zzaf.zzk(): the empty list).
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzaf {
  private zzaf() {
  }

  public static List<Object> zzk() {
    return Collections.emptyList();
  }
}

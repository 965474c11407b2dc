// Stand-in for the Play Billing library's internal Iterables helper (zzak.zza: the first element).
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzak {
  private zzak() {
  }

  public static Object zza(Iterable<?> items, Object defaultValue) {
    Iterator<?> iterator = items.iterator();
    return iterator.hasNext() ? iterator.next() : defaultValue;
  }
}

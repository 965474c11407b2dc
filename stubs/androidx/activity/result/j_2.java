// Stand-in for the Play Billing library's SubscriptionUpdateParams: a = proration mode,
// b = replacement mode, c = old purchase token, d = original external transaction id.
package androidx.activity.result;

public final class j_2 {
  public int a;
  public int b;
  public String c;
  public String d;

  // id 0 is the only one: subscription update params.
  public j_2(int id) {
  }
}

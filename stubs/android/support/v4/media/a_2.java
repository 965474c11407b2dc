// Stand-in for the Play Billing library's cast to ProductDetailsParams, a type this app never
// creates: anything but null fails the cast.
package android.support.v4.media;

public final class a_2 {
  private a_2() {
  }

  public static void A(Object productDetailsParams) {
    if (productDetailsParams != null) {
      throw new ClassCastException("Not a ProductDetailsParams: " + productDetailsParams.getClass().getName());
    }
  }
}

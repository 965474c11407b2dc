// Stand-in for the Play Billing library's ProductDetailsParams, a type this app never creates.
package com.android.billingclient.api;

public final class ProductDetailsParams {
  private ProductDetailsParams() {
  }
}

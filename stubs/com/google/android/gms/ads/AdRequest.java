// Stand-in for the Google Mobile Ads SDK's AdRequest: an ad request built with an empty Builder.
package com.google.android.gms.ads;

public final class AdRequest {
   private AdRequest() {
   }

   public static final class Builder {
      public AdRequest build() {
         return new AdRequest();
      }
   }
}

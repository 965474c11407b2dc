// Stand-in for the Google Mobile Ads SDK's AdView: a blank banner view that keeps its size, unit id and request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
   private AdSize adSize;
   private String adUnitId;
   private AdRequest request;

   public AdView(Context context) {
      super(context);
   }

   public void setAdSize(AdSize adSize) {
      this.adSize = adSize;
   }

   public void setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   // Nothing is fetched: the request is kept and the view stays blank.
   public void loadAd(AdRequest request) {
      this.request = request;
   }
}

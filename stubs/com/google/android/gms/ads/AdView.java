// Stand-in for the Google Mobile Ads SDK's AdView: a blank banner view, the width it is given and its size's height, that keeps its size, unit id and request.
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

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int height = this.adSize == null ? 0 : this.adSize.getHeightInPixels(this.getContext());
      this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
   }

   // Nothing is fetched: the request is kept and the view stays blank.
   public void loadAd(AdRequest request) {
      this.request = request;
   }
}

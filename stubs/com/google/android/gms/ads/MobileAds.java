// Stand-in for the Google Mobile Ads SDK's MobileAds: initialization that completes on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
   // null until an initialization has completed
   private static InitializationStatus initializationStatus;
   private static RequestConfiguration requestConfiguration;

   private MobileAds() {
   }

   public static void initialize(Context context, OnInitializationCompleteListener listener) {
      new Handler(Looper.getMainLooper()).post(() -> {
         initializationStatus = new InitializationStatus();
         listener.onInitializationComplete(initializationStatus);
      });
   }

   public static InitializationStatus getInitializationStatus() {
      return initializationStatus;
   }

   public static void setRequestConfiguration(RequestConfiguration configuration) {
      requestConfiguration = configuration;
   }
}

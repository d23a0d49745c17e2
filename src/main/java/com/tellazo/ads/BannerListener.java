/*
 * Relays banner ad events for one placement. Each callback first reports the event to the shared
 * ad manager with the stored context and identifiers. It then posts the same numeric code to the
 * caller's AdCallback through AdManager2.postCallback. onAdShow uses 1, onAdLoaded 2, onAdFailed 3
 * and onAdClosed 4.
 */
package com.tellazo.ads;

import android.content.Context;
import android.view.View;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;

public class BannerListener implements ActionCallback {
   public final Context context;
   public final String placementId;
   public final String adUnitId;
   public final String sourceId;
   public final AdCallback callback;

   @Override
   public void onAdClosed() {
      AdManager.instance.manager.report(this.context, "", this.placementId, this.adUnitId, ut.oooooO(new byte[0], new byte[0]), this.sourceId, 4, "");
      AdManager2.postCallback(this.adHolder, this.callback, 4);
   }

   @Override
   public void onAdShow() {
      AdManager.instance.manager.report(this.context, "", this.placementId, this.adUnitId, ut.oooooO(new byte[0], new byte[0]), this.sourceId, 1, "");
      AdManager2.postCallback(this.adHolder, this.callback, 1);
   }

   @Override
   public void onAdFailed(String message) {
      AdManager.instance.manager.report(this.context, "", this.placementId, this.adUnitId, ut.oooooO(new byte[0], new byte[0]), this.sourceId, 3, "");
      AdManager2.postCallback(this.adHolder, this.callback, 3);
   }

   @Override
   public void onAdLoaded() {
      AdManager2 holder = this.adHolder;
      // Any Throwable from setup or showing is swallowed, so code 2 is still posted when the
      // banner could not be shown.
      try {
         AdSdkSetup.prepare();
         // Show the loaded banner view if there is one
         View view = holder.bannerView;
         if (view != null) {
            holder.showBanner(view);
         }
      } catch (Throwable e) {
      }
      AdManager2.postCallback(this.adHolder, this.callback, 2);
   }

   /**
    * Holder whose banner view is shown on load and through which every callback is posted.
    */
   public final AdManager2 adHolder;

   /**
    * Stores values that each event reuses unchanged.
    */
   public BannerListener(AdManager2 holder, Context context, String placementId, String adUnitId, String sourceId, AdCallback callback) {
      this.adHolder = holder;
      this.context = context;
      this.placementId = placementId;
      this.adUnitId = adUnitId;
      this.sourceId = sourceId;
      this.callback = callback;
   }
}

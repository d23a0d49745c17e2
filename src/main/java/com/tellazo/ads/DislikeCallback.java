/*
 * Reacts to the dislike dialog of an express ad. Selecting a reason or cancelling both dismiss the
 * ad once. Dismissing removes only the ad view when its container still holds other children, and
 * otherwise closes the owner. A selection also sends result 2 to the callback and reports an event
 * that includes the chosen title.
 */
package com.tellazo.ads;

import android.widget.LinearLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
   public final ExpressAdListener host;
   /**
    * Guards dismiss so that a selection followed by a cancel removes or closes only once.
    */
   public boolean dismissed;

   public DislikeCallback(ExpressAdListener host) {
      this.host = host;
      this.dismissed = false;
   }

   public final void dismiss() {
      if (!this.dismissed) {
         this.dismissed = true;
         LinearLayout container = this.host.expressHolder.container;
         // Removing just the ad view leaves any sibling views in place; with one child or none,
         // the owner is closed instead.
         if (container != null && this.host.adView != null && container.getChildCount() > 1) {
            this.host.expressHolder.container.removeView(this.host.adView);
         } else {
            this.host.expressHolder.owner.close();
         }

      }
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onSelected(int position, String title, boolean autoRefresh) {
      this.dismiss();
      AdCallback callback = this.host.expressHolder.callback;
      if (callback != null) {
         callback.result(2);
      }

      // The selected title is joined to an empty string before it is reported as event detail.
      this.host.expressHolder.owner.reportAdEvent(this.host.expressHolder.adType, this.host.expressHolder.title, this.host.adId, ut.oooooO(new byte[]{}, new byte[]{}), 2, UiHelper.concatTwo("", title));
   }

   @Override
   public void onCancel() {
      this.dismiss();
   }
}

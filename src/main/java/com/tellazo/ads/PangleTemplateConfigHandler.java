/*
 * Handles a configuration reply for a template ad. It works out a slot id from the config, the
 * placement id and AdProvider.resolveSource, and feeds it into one of two slot configs of the
 * loader. It then loads the next source with its timeout. When loading is disabled or no source
 * remains, it reports 3 through AdProvider.notifyCallback; reportError is sent only in the enabled
 * case.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class PangleTemplateConfigHandler implements Gs.ConfigCallback {
   public final Activity activity;
   public final String adType;
   public final String placementId;
   public final AdProvider loader;
   public final AdCallback callback;

   @Override
   public void onResult(String result) {
      try {
         if (TextUtils.isEmpty(result)) {
            if (this.callback != null) {
               this.callback.result(3);
            }

            return;
         }

         JSONObject config = new JSONObject("" + result);
         // A missing key gives 0, which means disabled.
         int enabled = config.optInt(ut.oooooO(new byte[0], new byte[0]));
         config.optInt(ut.oooooO(new byte[0], new byte[0]));
         config.optInt(ut.oooooO(new byte[0], new byte[0]));
         String configuredId = config.optString(ut.oooooO(new byte[0], new byte[0]));
         String slotId = config.optString(ut.oooooO(new byte[0], new byte[0]));
         // The placement id stands in for an empty config slot only when it already contains the
         // marker string.
         if (TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(this.placementId) && this.placementId.contains(ut.oooooO(new byte[0], new byte[0]))) {
            slotId = this.placementId;
         }

         // Prefer the resolved source, then the configured id, then the placement id
         slotId = AdProvider.resolveSource(this.loader, ut.appKey, slotId);
         if (TextUtils.isEmpty(slotId)) {
            slotId = configuredId;
         }

         // Last fallback: if both the resolved and the configured ids are empty, the placement id
         // is used.
         String candidate = slotId;
         if (TextUtils.isEmpty(slotId)) {
            candidate = this.placementId;
         }

         slotId = candidate;
         if (!TextUtils.isEmpty(candidate)) {
            slotId = candidate;
            // An id without the marker gets the marker and "10" appended: "abc" becomes "abc" +
            // marker + "10"; an id that already has it is kept as is.
            if (!candidate.contains(ut.oooooO(new byte[0], new byte[0]))) {
               slotId = candidate + ut.oooooO(new byte[0], new byte[0]) + "10";
            }
         }

         AdSlotConfig slotConfig = this.loader.slotConfig;
         // An adType equal to this marker string routes to fallbackConfig; every other type,
         // including null, uses slotConfig.
         if (ut.oooooO(new byte[0], new byte[0]).equals(this.adType)) {
            slotConfig = this.loader.fallbackConfig;
         }

         slotConfig.updateSources(slotId, "");
         AdSlotConfig.ConfigResult next = slotConfig.nextSource();
         if (enabled != 0 && next != null) {
            // The chosen source's id and timeout go to the loader, together with the full slot id
            // string.
            this.loader.loadAd(this.activity, next.sourceId, slotId, this.callback, next.timeoutMs);
         } else {
            // A disabled config reports only 3 to the callback; reportError is sent only when
            // loading was enabled but no source was left.
            if (enabled != 0) {
               this.loader.reportError(this.activity, "", "", this.adType, 3, ut.oooooO(new byte[0], new byte[0]));
            }

            AdProvider.notifyCallback(this.loader, this.callback, 3);
         }
      } catch (Throwable e) {
         // Parse or load failures end the same way as a disabled config, with code 3.
         AdProvider.notifyCallback(this.loader, this.callback, 3);
      }

   }

   public PangleTemplateConfigHandler(AdProvider loader, AdCallback callback, String placementId, String adType, Activity activity) {
      this.loader = loader;
      this.callback = callback;
      this.placementId = placementId;
      this.adType = adType;
      this.activity = activity;
   }
}

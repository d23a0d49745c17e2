/*
 * Handles the reply to an ad configuration request: it parses the JSON text, chooses an ad slot
 * configuration for the requested ad type, and starts the matching show or load call on AdManager.
 * An empty reply, a disabled or missing config item, an unmatched item type, or any exception ends
 * with AdManager.notifyResult(..., 3), and most of these are also reported through reportAdError.
 * While parsing, it writes the session id and the cache limit into AdManager. The chosen
 * AdSlotConfig's item type then picks exactly one display path.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResultHandler implements Gs.ConfigCallback {
   public final AdManager adManager;
   public final AdCallback callback;
   public final Activity activity;
   public final String adType;
   public final String itemTag;
   public final long timeoutMs;

   /**
    * Stores the request context; onResult later uses itemTag as the fallback source and passes
    * timeoutMs through to every show call.
    */
   public ConfigResultHandler(AdManager adManager, AdCallback callback, Activity activity, String adType, String itemTag, long timeoutMs) {
      this.adManager = adManager;
      this.callback = callback;
      this.activity = activity;
      this.adType = adType;
      this.itemTag = itemTag;
      this.timeoutMs = timeoutMs;
   }

   @Override
   public void onResult(String plainText) {
      try {
         // An empty reply cannot be parsed, so the callback gets result 3 and the error report
         // carries a fixed prefix plus the empty text.
         if (TextUtils.isEmpty(plainText)) {
            AdManager.notifyResult(this.adManager, this.callback, 3);
            this.adManager.reportAdError(this.activity, "", this.adType, "", 3, ut.oooooO(new byte[]{}, new byte[]{}) + plainText);
            return;
         }

         JSONObject responseObj = new JSONObject(plainText);
         int enabled = responseObj.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
         int cacheLimit = responseObj.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
         String slotSources = responseObj.optString(ut.oooooO(new byte[]{}, new byte[]{}));
         String message = responseObj.optString(ut.oooooO(new byte[]{}, new byte[]{}));
         String sessionId = responseObj.optString(ut.oooooO(new byte[]{}, new byte[]{}));
         AdManager.setSessionId(this.adManager, sessionId);
         String requestToken = responseObj.optString(ut.oooooO(new byte[]{}, new byte[]{}));
         // The token is taken before slotSources is overwritten. With requestToken "" the token is
         // itemTag; with requestToken "x" and slotSources "y" the token is "y" and slotSources
         // becomes "x".
         String token = TextUtils.isEmpty(requestToken) ? this.itemTag : slotSources;
         if (!TextUtils.isEmpty(requestToken)) {
            slotSources = requestToken;
         }

         // After this fallback, slotSources is empty only when itemTag is empty too.
         if (TextUtils.isEmpty(slotSources)) {
            slotSources = this.itemTag;
         }

         AdManager.setCacheLimit(this.adManager, cacheLimit);
         // The default slot is the result whenever adType matches none of the six type strings
         // below.
         AdSlotConfig config = AdManager.getDefaultSlot(this.adManager);
         // Breaking out of this labelled block skips the rest of slot selection and goes straight
         // to the priority and dispatch steps.
         slotSelection: {
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               config = AdManager.getSplashSlot(this.adManager);
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               config = AdManager.getBannerSlot(this.adManager);
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               config = AdManager.getFeedSlot(this.adManager);
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               config = AdManager.getInterstitialSlot(this.adManager);
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               config = AdManager.getRewardSlot(this.adManager);
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               config = AdManager.getDrawSlot(this.adManager);
            }

            // Only two ad types may switch back to the default slot when their source matches the
            // default slot's token.
            boolean slotChanged = false;
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType) || ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               slotChanged = true;
            }

            if (slotChanged && !TextUtils.isEmpty(slotSources) && slotSources.equals(AdManager.getDefaultSlot(this.adManager).getToken())) {
               config = AdManager.getDefaultSlot(this.adManager);
            }

            // Reached only when both the reply and itemTag gave no source, so the code falls back
            // to whatever token the slot configs already hold.
            if (TextUtils.isEmpty(slotSources)) {
               if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
                  if (TextUtils.isEmpty(config.getToken())) {
                     config = AdManager.getDefaultSlot(this.adManager);
                  }

                  // With no token anywhere, the config is requested again, but only when
                  // TimeThrottle.tryAcquire allows it for a 60000 ms window. The method then
                  // returns without notifying the callback in this call.
                  if (TextUtils.isEmpty(config.getToken())) {
                     if (TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), 60000L)) {
                        this.adManager.requestConfig(this.activity, this.callback, this.itemTag, this.timeoutMs);
                     }

                     return;
                  }
                  break slotSelection;
               }

               if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
                  if (TextUtils.isEmpty(config.getToken())) {
                     config = AdManager.getDefaultSlot(this.adManager);
                  }
               } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType) && AdManager.isSlotEnabled(this.adManager, AdManager.getCurrentType(this.adManager))) {
                  config = AdManager.getDefaultSlot(this.adManager);
               }
            } else {
               // A non-empty source is added as an item on the chosen slot. For two ad types it
               // also fills the default slot's token when that token is still empty, so later
               // requests can fall back to it.
               config.addItem(slotSources, this.adType);
               if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
                  if (TextUtils.isEmpty(AdManager.getDefaultSlot(this.adManager).getToken())) {
                     AdManager.getDefaultSlot(this.adManager).setToken(slotSources);
                  }
               } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType) && TextUtils.isEmpty(AdManager.getDefaultSlot(this.adManager).getToken())) {
                  AdManager.getDefaultSlot(this.adManager).setToken(slotSources);
               }
            }
         }

         // When not in direct mode, the slot is set to priority 4, and an empty item list gets the
         // token computed earlier so that getConfigItem has something to return.
         if (!this.adManager.isDirectMode()) {
            config.setPriority(4);
            if (config.getItems().size() <= 0) {
               config.addItem(token, this.adType);
            }
         }

         if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
            config.setPriority(5);
            config.setPriority(4);
         }

         AdSlotConfig.AdConfigItem configItem = config.getConfigItem();
         // A zero enabled flag or a missing config item both lead to failure result 3 below.
         if (enabled != 0 && configItem != null) {
            boolean keepAdContainer = AppUtils.keepsAdContainer();
            boolean dualMode = false;
            // dualMode is set only for this one ad type, and only when the manager's type set
            // contains type 2 or type 5.
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(this.adType)) {
               if (!this.adManager.hasType(AdManager.getTypeSet(this.adManager), 2) && !this.adManager.hasType(AdManager.getTypeSet(this.adManager), 5)) {
                  dualMode = false;
               } else {
                  dualMode = true;
               }
            }

            String itemId = config.getToken();
            // Type 3 goes to showSplashAd instead of showAd only in direct mode with item priority
            // -1.
            if (configItem.type == 3) {
               if (this.adManager.isDirectMode() && configItem.priority == -1) {
                  this.adManager.showSplashAd(this.activity, configItem.slotId, itemId, this.callback, message, configItem.timeout, this.timeoutMs, this.adType);
                  return;
               }

               this.adManager.showAd(this.activity, configItem.slotId, itemId, this.callback, message, configItem.timeout, this.timeoutMs, this.adType);
               return;
            }

            if (configItem.type == 2) {
               this.adManager.showFullScreenInterstitial(this.activity, configItem.slotId, itemId, this.callback, message, configItem.timeout, false, this.timeoutMs, this.adType, dualMode);
               return;
            }

            if (configItem.type == 6) {
               this.adManager.showSplashAd(this.activity, configItem.slotId, itemId, this.callback, message, configItem.timeout, this.timeoutMs, this.adType);
               return;
            }

            // In direct mode, a type 8 item with count above 1 loads several template ads into new
            // containers. Any template ads still held are destroyed and the list is cleared first,
            // and a failure during this cleanup is ignored so that loading still goes ahead.
            if (this.adManager.isDirectMode() && configItem.count > 1 && configItem.type == 8) {
               try {
                  AdManager.setList(this.adManager, AdManager.getCachedAds(this.adManager));
                  AdManager.setList(this.adManager, AdManager.getPendingAds(this.adManager));
                  Iterator<MMTemplateAd> templates = AdManager.getTemplateAds(this.adManager).iterator();

                  while(templates.hasNext()) {
                     MMTemplateAd templateAd = templates.next();
                     templateAd.destroy();
                  }

                  AdManager.getTemplateAds(this.adManager).clear();
               } catch (Throwable ignored) {
               }

               // Both frames are attached to the window's decor view: the primary one on top, the
               // secondary one at index 0, behind the existing content. AdManager keeps both
               // frames.
               ViewGroup anchor = (ViewGroup)this.activity.getWindow().getDecorView();
               FrameLayout floatLayout = new FrameLayout(this.activity);
               ViewGroup primaryContainer = floatLayout;
               anchor.addView(primaryContainer);
               AdManager.setFloatLayout(this.adManager, floatLayout);
               FrameLayout secondaryLayout = new FrameLayout(this.activity);
               ViewGroup secondaryContainer = secondaryLayout;
               anchor.addView(secondaryContainer, 0);
               AdManager.setSecondaryLayout(this.adManager, secondaryLayout);
               ViewGroup displayContainer = FloatWindowManager.getInstance().showFloatView(this.activity, Gravity.BOTTOM, primaryContainer);
               // In direct mode, unless AppUtils.keepsAdContainer() is true, both containers are
               // replaced by the container returned for the bottom float view.
               if (this.adManager.isDirectMode() && !keepAdContainer) {
                  primaryContainer = displayContainer;
               }

               if (this.adManager.isDirectMode() && !keepAdContainer) {
                  secondaryContainer = displayContainer;
               }

               // Each loadTemplateAd call gets its index i, from 0 to count - 1, so a count of 3
               // starts loads 0, 1 and 2.
               for(int i = 0; i < configItem.count; ++i) {
                  this.adManager.loadTemplateAd(this.activity, primaryContainer, secondaryContainer, i, configItem.slotId, itemId, this.callback, message, configItem, false, this.timeoutMs, this.adType);
               }

            } else if (configItem.type == 8) {
               this.adManager.showTemplate(this.activity, configItem.slotId, itemId, this.callback, message, configItem.timeout, false, this.timeoutMs, this.adType);
            } else if (configItem.type == 5) {
               this.adManager.showInterstitialVideo(this.activity, configItem.slotId, itemId, this.callback, message, configItem.timeout, false, this.timeoutMs, this.adType, dualMode);
            } else if (this.adManager.isDirectMode() && configItem.type == 4) {
               this.adManager.showRewardVideo(this.activity, configItem.slotId, itemId, this.callback, message, false, this.timeoutMs, this.adType, configItem.timeout, dualMode);
            } else if (this.adManager.isDirectMode() && configItem.type == 10) {
               this.adManager.showExpressAd(this.activity, configItem.slotId, this.callback, message, configItem.timeout);
            } else {
               AdManager.notifyResult(this.adManager, this.callback, 3);
            }
         } else {
            AdManager.notifyResult(this.adManager, this.callback, 3);
            // Only a missing config item is reported here; a zero enabled flag fails silently
            // apart from the callback.
            if (enabled != 0) {
               this.adManager.reportAdError(this.activity, "", this.adType, message, 3, ut.oooooO(new byte[]{}, new byte[]{}));
            }

         }
      } catch (Throwable e) {
         // In debug mode the report carries the stack trace, or the raw reply text when the
         // failure was a JSON parse error; otherwise the error data is empty.
         AdManager.notifyResult(this.adManager, this.callback, 3);
         String errorData = "";
         if (this.adManager.isDebugMode()) {
            errorData = AppUtils.stackTraceToString(e);
            if (e instanceof JSONException) {
               errorData = plainText;
            }
         }

         this.adManager.reportAdError(this.activity, "", this.adType, "", 3, errorData);
      }
   }
}

/*
 * Handles the config server's reply for a provider-level ad request chosen by adType. It parses
 * the JSON and picks the source list: a value resolved through AdProvider.getConfigValue wins over
 * the response's own list, which wins over the constructor fallback. It then loads that list into
 * one of the provider's three slot configs and starts the loader matching the selected item's
 * type. Each failure, including any Throwable, reports 3 to the callback when one is set.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class AdSourceConfigCallback implements Gs.ConfigCallback {
    /**
     * 当前Activity
     */
    public final Activity activity;
    /**
     * 广告类型
     */
    public final String adType;
    /**
     * 广告回调
     */
    public final AdCallback callback;
    /**
     * 广告默认配置
     */
    public final String fallback;
    /**
     * 广告提供者
     */
    public final AdProvider provider;

    public AdSourceConfigCallback(AdProvider provider, AdCallback callback,
                                  String fallback, String adType, Activity activity) {
        this.provider = provider;
        this.callback = callback;
        this.fallback = fallback;
        this.adType = adType;
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                if (callback != null) {
                    callback.result(3);
                }
                return;
            }
            JSONObject object = new JSONObject("" + response);
            int enabled = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String sources = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String overrides = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            // The fallback is used as overrides only when the response has none and the fallback
            // contains the marker string checked here.
            if (TextUtils.isEmpty(overrides) && !TextUtils.isEmpty(fallback)) {
                if (fallback.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
                    overrides = fallback;
                }
            }
            String resolved = AdProvider.getConfigValue(provider,
                    ut.appKey, overrides);
            // A non-empty resolved value replaces the response's source list. If the list is still
            // empty, the fallback is used.
            if (!TextUtils.isEmpty(resolved)) {
                sources = resolved;
            }
            if (TextUtils.isEmpty(sources)) {
                sources = fallback;
            }
            // Slot selection defaults to slotSplash, so any adType matching neither string,
            // including null, uses the splash slot.
            AdSlotConfig slotConfig = provider.slotSplash;
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                slotConfig = provider.slotFirst;
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                slotConfig = provider.slotSecond;
            }
            // The chosen slot's config is replaced before selection, so getSelectedItem reflects
            // this response.
            slotConfig.setConfig(sources, "");
            // For this adType, markFailed is called with 5 and then 4 before getSelectedItem runs,
            // so selection happens after those marks.
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                slotConfig.markFailed(5);
                slotConfig.markFailed(4);
            }
            AdSlotConfig.AdConfigItem item = slotConfig.getSelectedItem();
            if (enabled != 0 && item != null) {
                // The wrapper forwards each result and follows 4 or 5 with an extra 6. For
                // example, result(4) reaches the callback as 4 then 6. Only the type 4
                // interstitial load uses it.
                AdCallback successOnClickOrComplete = new AdCallback() {
                    @Override
                    public void result(int type) {
                        if (callback != null) {
                            callback.result(type);
                            if (4 == type || 5 == type) {
                                callback.result(6);
                            }
                        }
                    }
                };
                String slotId = slotConfig.getSlotId();
                // Types 3 and 8 both call showAd with the item's count and index, type 2 loads a
                // feed, type 4 an interstitial and type 5 a splash. Any other type reports 3.
                if (item.type == 3) {
                    provider.showAd(activity, item.id, slotId, item.count, callback, item.index);
                } else if (item.type == 8) {
                    provider.showAd(activity, item.id, slotId, item.count, callback, item.index);
                } else if (item.type == 2) {
                    provider.loadFeed(activity, item.id, slotId, callback);
                } else if (item.type == 4) {
                    ut.oooooO(new byte[]{}, new byte[]{});
                    provider.loadInterstitial(activity, item.id, slotId, successOnClickOrComplete);
                } else if (item.type == 5) {
                    provider.loadSplash(activity, item.id, slotId, callback);
                } else if (callback != null) {
                    callback.result(3);
                }
            } else {
                if (callback != null) {
                    callback.result(3);
                }
            }
        } catch (Throwable t) {
            // Parse errors and exceptions thrown by the loaders end here, and the null check keeps
            // the failure report itself from throwing.
            if (callback != null) {
                callback.result(3);
            }
        }
    }
}

package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class ConfigResultCallback2 implements Gs.ConfigCallback {
    public final AdProvider manager;
    public final AdCallback callback;
    public final String fallbackUrl;
    public final Activity activity;
    public final ViewGroup container;

    public ConfigResultCallback2(AdProvider manager, AdCallback callback, String fallbackUrl, Activity activity, ViewGroup container) {
        this.manager = manager;
        this.callback = callback;
        this.fallbackUrl = fallbackUrl;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onResult(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) {
                if (callback != null) {
                    callback.result(3);
                }
                return;
            }

            JSONObject jsonObject = new JSONObject("" + jsonString);
            int adEnable = jsonObject.optInt(ut.oooooO(new byte[] {}, new byte[] {}));
            jsonObject.optInt(ut.oooooO(new byte[] {}, new byte[] {}));
            jsonObject.optInt(ut.oooooO(new byte[] {}, new byte[] {}));
            manager.configFlag = jsonObject.optInt(ut.oooooO(new byte[] {}, new byte[] {}), 0);

            String url = jsonObject.optString(ut.oooooO(new byte[] {}, new byte[] {}));
            String jsonUrl = jsonObject.optString(ut.oooooO(new byte[] {}, new byte[] {}));
            if (TextUtils.isEmpty(jsonUrl) && !TextUtils.isEmpty(fallbackUrl) && fallbackUrl.contains(ut.oooooO(new byte[] {}, new byte[] {}))) {
                jsonUrl = fallbackUrl;
            }

            String resolvedUrl = AdProvider.resolveUrl(manager, ut.appKey, jsonUrl);
            if (!TextUtils.isEmpty(resolvedUrl)) {
                url = resolvedUrl;
            }
            if (TextUtils.isEmpty(url)) {
                url = fallbackUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                manager.slotManager.update(url, "");
            }

            AdSlotConfig.AdConfigItem slotConfig = manager.slotManager.nextItem();
            if (adEnable == 0 || slotConfig == null) {
                if (callback != null) {
                    callback.result(3);
                }
                return;
            }

            int providerType = slotConfig.type;
            if (providerType == 2 || providerType == 3 || providerType == 8 || providerType == 5 || providerType == 4) {
                boolean acquired = TimeThrottle.tryAcquire(ut.oooooO(new byte[] {}, new byte[] {}), 30000L);
                if (!acquired) {
                    do {
                        slotConfig = manager.slotManager.nextItem();
                    } while (slotConfig != null && (slotConfig.type == 2 || slotConfig.type == 3 || slotConfig.type == 8 || slotConfig.type == 5 || slotConfig.type == 4));
                    if (slotConfig == null) {
                        if (callback != null) {
                            callback.result(3);
                        }
                        return;
                    }
                    providerType = slotConfig.type;
                }
            }

            manager.prepareLoad();
            if (providerType == 0) {
                ut.beforeProviderLoad(this.activity, slotConfig.appId);
                manager.loadAd(this.activity, slotConfig.slotId, url, this.container, this.callback);
            } else if (providerType == 2 || providerType == 3 || providerType == 8 || providerType == 5 || providerType == 4) {
                String adKey = slotConfig.slotId + ut.oooooO(new byte[] {}, new byte[] {}) + slotConfig.type;
                String adId = AdProvider.sourceId;
                manager.fetchSourceConfig(this.activity, adId, new AdSourceConfigCallback(manager, callback, adKey, adId, this.activity));
            } else if (callback != null) {
                callback.result(3);
            }
        } catch (Throwable ignored) {
            if (callback != null) {
                callback.result(3);
            }
        }
    }
}

package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class AdConfigCallback implements Gs.ConfigCallback
{
    public final AdConfigManager adLoader;
    public final AdCallback callback;
    public final Activity activity;
    public final AdCallback secondaryCallback;
    public final AdCallback fallbackCallback;

    public AdConfigCallback(AdConfigManager adLoader, AdCallback callback, String str, Activity activity, AdCallback secondaryCallback, AdCallback fallbackCallback) {
        this.adLoader = adLoader;
        this.callback = callback;
        this.activity = activity;
        this.secondaryCallback = secondaryCallback;
        this.fallbackCallback = fallbackCallback;
    }

    @Override
    public void onResult(String plainText) {
        try {
            // 广告配置为空，回调状态码 3
            if (TextUtils.isEmpty(plainText)) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.adLoader, this.callback, 3);
                }
                return;
            }

            // 解析广告配置JSON
            final JSONObject response = new JSONObject(String.valueOf(plainText));

            final int status = response.optInt(ut.oooooO(new byte[0], new byte[0]));
            response.optInt(ut.oooooO(new byte[0], new byte[0]));
            response.optInt(ut.oooooO(new byte[0], new byte[0]));

            String key = response.optString(ut.oooooO(new byte[0], new byte[0]));

            final int interval = response.optInt(ut.oooooO(new byte[0], new byte[0]), 0);
            String redirect = AdConfigManager.tag;
            this.adLoader.getClass();
            // 更新开关状态
            this.adLoader.enabled = response.optInt(ut.oooooO(new byte[0], new byte[0]), this.adLoader.enabled ? 1 : 0) == 1;

            String cacheKeyJson = response.optString(ut.oooooO(new byte[0], new byte[0]));
            if (TextUtils.isEmpty(cacheKeyJson) && !TextUtils.isEmpty("") && "".contains(ut.oooooO(new byte[0], new byte[0]))) {
                cacheKeyJson = "";
            }
            cacheKeyJson = AdConfigManager.getConfigString(this.adLoader, ut.o0OOOoO, cacheKeyJson);
            if (!TextUtils.isEmpty(cacheKeyJson)) {
                key = cacheKeyJson;
            }

            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            this.adLoader.getClass();
            this.adLoader.getClass();

            this.adLoader.slotConfig.save(key, "");

            AdSlotConfig.AdConfigItem item = this.adLoader.slotConfig.getItem();
            if (status == 0 || item == null) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.adLoader, this.callback, 3);
                }
                return;
            }

            String slotName = this.adLoader.slotConfig.getKey();
            int opCode = item.actionType;

            if (opCode == 3) {
                this.adLoader.loadSplashAd(this.activity, item.udk, slotName, this.adLoader.resolveUrl(opCode, item.param), this.secondaryCallback);
            } else if (opCode == 8) {
                this.adLoader.loadFeedAd(this.activity, item.udk, slotName, this.adLoader.resolveUrl(opCode, item.param), this.secondaryCallback);
            } else if(opCode == 2) {
                this.adLoader.loadBannerAd(this.activity, item.udk, slotName, this.fallbackCallback);
            } else if(opCode == 4) {
                this.adLoader.loadRewardAd(this.activity, item.udk, slotName, this.callback);
            } else if(opCode == 5) {
                this.adLoader.loadInterstitialAd(this.activity, item.udk, slotName, this.fallbackCallback, true);
            } else if(this.callback != null) {
                AdConfigManager.notifyCallback(this.adLoader, this.callback, 3);
            }
        } catch (Throwable th) {
            if (this.callback != null) {
                AdConfigManager.notifyCallback(this.adLoader, this.callback, 3);
            }
        }
    }
}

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
                                  String defConfig, String adType, Activity activity) {
        this.provider = provider;
        this.callback = callback;
        this.fallback = defConfig;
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
            int errorCode = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String errorMsg = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String iface = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(iface) && !TextUtils.isEmpty(fallback)) {
                if (fallback.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
                    iface = fallback;
                }
            }
            String content = AdProvider.getConfigValue(provider,
                    ut.appKey, iface);
            if (!TextUtils.isEmpty(content)) {
                errorMsg = content;
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = fallback;
            }
            AdSlotConfig slotConfig = provider.slotSplash;
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                slotConfig = provider.slotFirst;
            } else if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                slotConfig = provider.slotSecond;
            }
            slotConfig.setConfig(errorMsg, "");
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                slotConfig.markFailed(5);
                slotConfig.markFailed(4);
            }
            AdSlotConfig.AdConfigItem itemObj = slotConfig.getSelectedItem();
            if (errorCode != 0 && itemObj != null) {
                AdCallback sourceCallBack = new AdCallback() {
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
                String local = slotConfig.getSlotId();
                if (itemObj.type == 3) {
                    provider.showAd(activity, itemObj.id, local, itemObj.count, callback, itemObj.index);
                } else if (itemObj.type == 8) {
                    provider.showAd(activity, itemObj.id, local, itemObj.count, callback, itemObj.index);
                } else if (itemObj.type == 2) {
                    provider.loadFeed(activity, itemObj.id, local, callback);
                } else if (itemObj.type == 4) {
                    ut.oooooO(new byte[]{}, new byte[]{});
                    provider.loadInterstitial(activity, itemObj.id, local, sourceCallBack);
                } else if (itemObj.type == 5) {
                    provider.loadSplash(activity, itemObj.id, local, callback);
                } else if (callback != null) {
                    callback.result(3);
                }
            } else {
                if (callback != null) {
                    callback.result(3);
                }
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.result(3);
            }
        }
    }
}

/*
 * Parses a config reply for one ad type and starts preloading ads for it through AdPreloadManager.
 * The reply supplies a status and an ad id string, and the manager may replace that id.
 * AdSlotConfig then decides which kinds of ad to preload. An empty reply, a missing id, status 0
 * or a config with no items reports code 3 to the manager instead, and any exception is dropped.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import java.util.List;

import org.json.JSONObject;

public class GdtPreloadConfigCallback implements Gs.ConfigCallback {
    public final AdConfigManager manager;
    public final Activity activity;

    public final String adType;

    public GdtPreloadConfigCallback(AdConfigManager manager, AdCallback callback, String adType, Activity activity) {
        this.manager = manager;
        this.adType = adType;
        this.activity = activity;
    }

    @Override
    public void onResult(String adData) {
        try {
            if (TextUtils.isEmpty(adData)) {
                AdConfigManager.notifyCallback(manager, null, 3);
                return;
            }
            JSONObject json = new JSONObject(adData);
            // optInt returns 0 when the status is missing, so a reply without a status fails at
            // the status check below.
            int status = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String adId = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String defaultIds = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            // A non-empty result from resolveAdId overrides the id read from the reply; an empty
            // result keeps the original id.
            String replacedIds = AdConfigManager.resolveAdId(manager, ut.appKey, defaultIds);
            if (!TextUtils.isEmpty(replacedIds)) adId = replacedIds;
            if (TextUtils.isEmpty(adId)) {
                AdConfigManager.notifyCallback(manager, null, 3);
                return;
            }
            if (ut.oooooO(new byte[]{}, new byte[]{}).equals(adType)) {
                // For one adType a string and then 10 are appended to the id, unless the id
                // already contains a given string. The parse below sees the extended id.
                if (!adId.contains(ut.oooooO(new byte[]{}, new byte[]{}))) adId = adId + ut.oooooO(new byte[]{}, new byte[]{}) + "10";
            }
            AdSlotConfig rule = new AdSlotConfig();
            rule.parse(adId, "");
            if (status == 0 || rule.getAllItems().size() <= 0) {
                AdConfigManager.notifyCallback(manager, null, 3);
                return;
            }
            // Each item type starts its own preload: 1 native unified, 10 splash, 4 reward video,
            // 5 and 2 interstitial, 8 native express. A config with both type 5 and type 2 items
            // starts two interstitial loads for the same id.
            List<AdSlotConfig.AdConfigItem> rule1 = rule.getItems(1);
            if (rule1.size() > 0) {
                AdPreloadManager.getInstance().loadNativeUnifiedAd(activity, adId, null);
            }
            List<AdSlotConfig.AdConfigItem> rule10 = rule.getItems(10);
            if (rule10.size() > 0) {
                AdPreloadManager.getInstance().loadSplashAd(activity, adId, null);
            }
            List<AdSlotConfig.AdConfigItem> rule4 = rule.getItems(4);
            if (rule4.size() > 0) {
                AdPreloadManager.getInstance().loadRewardVideoAd(activity, adId, null);
            }

            List<AdSlotConfig.AdConfigItem> rule5 = rule.getItems(5);
            if (rule5.size() > 0) {
                AdPreloadManager.getInstance().loadInterstitialAd(activity, adId, null);
            }
            List<AdSlotConfig.AdConfigItem> rule2 = rule.getItems(2);
            if (rule2.size() > 0) {
                AdPreloadManager.getInstance().loadInterstitialAd(activity, adId, null);
            }
            List<AdSlotConfig.AdConfigItem> items = rule.getItems(8);
            if (items.size() > 0) {
                AdPreloadManager.getInstance().loadNativeExpressAd(activity, adId, null);
            }
        } catch (Throwable ignored) {
        }
    }


}

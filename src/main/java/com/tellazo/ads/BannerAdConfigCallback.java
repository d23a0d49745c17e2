/*
 * Handles a banner ad-config JSON string: it picks a source string, loads it into the manager's
 * slot config and dispatches the next slot item by type. Type 0 builds a GDT UnifiedBannerView and
 * type 1 loads a native unified ad through AdPreloadManager, both handing the banner container to
 * their listener. Other known types reuse the manager's interstitial, native, reward and
 * full-screen loaders. Any failure sends code 3 through AdConfigManager.notifyCallback, and a
 * disabled config or missing item also releases the manager first.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.wc.qmah.SdkInitializer;

import org.json.JSONObject;

public class BannerAdConfigCallback implements Gs.ConfigCallback {
    public final AdConfigManager manager;
    public final AdCallback callback;
    public final String defaultSources;
    public final Activity activity;
    /**
     * Goes to both banner listeners and decides, through its context, which activity builds the
     * type 0 banner.
     */
    public final ViewGroup container;

    public BannerAdConfigCallback(AdConfigManager manager, AdCallback callback, String defaultSources, Activity activity, ViewGroup container) {
        this.manager = manager;
        this.callback = callback;
        this.defaultSources = defaultSources;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onResult(String data) {
        try {
            // Null or empty config skips parsing and reports code 3.
            if (TextUtils.isEmpty(data)) {
                if (callback != null) {
                    AdConfigManager.notifyCallback(manager, callback, 3);
                }
                return;
            }

            // Malformed JSON throws here and is caught below.
            JSONObject object = new JSONObject("" + data);
            int enable = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int weight = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int loadInterval = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int adType = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}), 0);
            // The manager's flag is set true only when the value is exactly 1, and it keeps its
            // current value when the key is missing.
            manager.enabled = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}), manager.enabled ? 1 : 0) == 1;

            String url = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String tempUrl = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            // defaultSources fills in only when the server gave no override and defaultSources
            // contains the marker substring.
            if (TextUtils.isEmpty(tempUrl) && !TextUtils.isEmpty(defaultSources) && defaultSources.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
                tempUrl = defaultSources;
            }
            tempUrl = AdConfigManager.resolveAdId(manager, ut.gdtAppKey, tempUrl);

            // Precedence is resolved id, then the server url, then defaultSources; with nothing
            // resolved and url "B" the slot gets "B".
            if (TextUtils.isEmpty(tempUrl)) {
                tempUrl = url;
            }

            if (TextUtils.isEmpty(tempUrl)) {
                tempUrl = defaultSources;
            }
            url = tempUrl;

            // Called even when every source is empty.
            manager.slotConfig.update(url, "");

            AdSlotConfig.AdConfigItem item = manager.slotConfig.nextItem();
            // Releases the manager before reporting, a step the other failure paths skip.
            if (enable == 0 || item == null) {
                manager.release();
                if (callback != null) {
                    AdConfigManager.notifyCallback(manager, callback, 3);
                }
                return;
            }

            // Non-banner loaders get the slot id rather than the source string.
            String adId = manager.slotConfig.getSlotId();
            int type = item.type;
            if (type == 0) {
                // Prefer the container's own activity when it has one
                Activity bannerActivity = (Activity) (container.getContext() instanceof Activity ? container.getContext() : activity);
                // The listener gets the same activity that built the view, so both stay in step.
                UnifiedBannerView view = new UnifiedBannerView(bannerActivity, item.unitId, new BannerLoadListener(manager, bannerActivity, item.unitId, callback, container));
                manager.bannerView = view;
                view.setRefresh(0);
                // Loading starts only after the view is stored on the manager.
                manager.bannerView.loadAD();

            } else if (type == 1) {
                // Type 1 initializes the SDK with the item's appId before the native load.
                SdkInitializer.init(activity, item.appId);
                AdPreloadManager.getInstance().loadNativeUnifiedAd(activity, adId, new NativeBannerLoadListener(manager, activity, item.unitId, callback, container));

            } else if (type == 8) {
                manager.loadNativeExpress(activity, item.unitId, adId, manager.resolveStyle(type, item.style), callback);

            } else if (type == 3) {
                manager.loadNativeUnified(activity, item.unitId, adId, manager.resolveStyle(type, item.style), callback);

            } else if (type == 2) {
                manager.loadInterstitial(activity, item.unitId, adId, callback);

            } else if (type == 4) {
                manager.loadRewardVideo(activity, item.unitId, adId, callback);

            } else if (type == 5) {
                manager.loadFullScreenInterstitial(activity, item.unitId, adId, callback, true);

            } else {
                if (callback != null) {
                    AdConfigManager.notifyCallback(manager, callback, 3);
                }
            }

        } catch (Throwable ignored) {
            if (callback != null) {
                AdConfigManager.notifyCallback(manager, callback, 3);
            }
        }
    }
}

/*
 * Turns a JSON ad-config string into one ad load: it picks a source string, feeds it to the
 * provider's slot config, takes the next slot item and dispatches on the item's type to a load
 * method. An empty string, a zero enable flag, no next item, an unknown type or any thrown error
 * all end with code 3 sent to the caller's callback, when one is given. The nested
 * GdtConfigCallback runs the same flow against an AdConfigManager, reports through
 * AdConfigManager.notifyCallback, and routes each type to one of three callbacks.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

/**
 * One instance serves one config request, and its final fields carry the request's context into
 * onResult.
 */
public class AdConfigCallback implements Gs.ConfigCallback {
    public final AdProvider manager;
    public final AdCallback callback;
    public final String defaultSources;
    /**
     * Used both as the target of each load call and as the context for the ad it shows.
     */
    public final Activity activity;

    public AdConfigCallback(AdProvider manager, AdCallback callback, String defaultSources, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.defaultSources = defaultSources;
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        // Every Throwable, JSONException from malformed input included, is caught below and
        // reported as code 3, so onResult never throws to its caller.
        try {

            // Covers both null and "" input, so nothing reaches the JSON parser.
            if (TextUtils.isEmpty(data)) {
                if (callback != null) {
                    callback.result(3);
                }
                return;

            }

            // Malformed JSON throws here and lands in the catch block.
            JSONObject object = new JSONObject("" + data);
            // optInt yields 0 for a missing or non-numeric key, so a config without this flag
            // counts as disabled in the check before dispatch.
            int enable = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int weight = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int loadInterval = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String resource = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String overrides = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));

            // defaultSources stands in for the overrides only when the server sent none and
            // defaultSources holds the marker substring.
            if (TextUtils.isEmpty(overrides) && !TextUtils.isEmpty(defaultSources) && defaultSources.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
                overrides = defaultSources;
            }
            // A non-empty value from resolveAdId beats both the server's resource and the
            // defaults.
            String resolved = AdProvider.resolveAdId(manager, ut.appKey, overrides);

            if (!TextUtils.isEmpty(resolved)) {
                resource = resolved;
            }

            // Precedence is resolved id, then server resource, then defaultSources; with resource
            // "A" and nothing resolved the slot gets "A", and with both empty it gets
            // defaultSources.
            if (TextUtils.isEmpty(resource)) {
                resource = defaultSources;
            }

            // When every source is empty the slot config is left untouched, so nextItem reads
            // whatever config it already held.
            if (!TextUtils.isEmpty(resource)) {
                manager.slotConfig.update(resource, "");
            }

            // A null item means no source is available, which leads to code 3 just like a disabled
            // config.
            AdSlotConfig.AdConfigItem item = manager.slotConfig.nextItem();

            if (enable == 0 || item == null) {
                if (callback != null) {
                    callback.result(3);

                }
                return;
            }
            
            // Forwards every result, and right after result 1 also sends 6, so the caller sees 1
            // followed by 6.
            AdCallback successOnShow = new AdCallback() {
                @Override
                public void result(int result) {
                    if (callback != null) {
                        callback.result(result);
                        if (1 == result) {
                            callback.result(6);
                        }
                    }
                }
            };

            // Forwards every result, and after result 4 or 5 also sends 6.
            AdCallback successOnClickOrComplete = new AdCallback() {
                @Override
                public void result(int result) {
                    if (callback != null) {
                        callback.result(result);
                        if (4 == result || 5 == result) {
                            callback.result(6);
                        }
                    }
                }
            };

            // Runs before any load call, whichever type the item has.
            manager.prepare();
            int adType = item.type;

            // Types 3 and 8 both load a reward video; only type 3 wraps the callback, so type 8
            // never gets the extra 6.
            if (adType == 3) {
                manager.loadRewardVideo(activity, item.unitId, resource, item.mode, successOnShow, item.style);

            } else if (adType == 8) {
                manager.loadRewardVideo(activity, item.unitId, resource, item.mode, callback, item.style);

            } else if (adType == 2) {
                // Type 2 uses the same wrapper as type 3, adding 6 after result 1.
                manager.loadInterstitial(activity, item.unitId, resource, successOnShow);

            } else if (adType == 4) {
                ut.oooooO(new byte[]{}, new byte[]{});
                // Type 4 adds 6 after result 4 or 5 instead of after 1.
                manager.loadFullScreen(activity, item.unitId, resource, successOnClickOrComplete);

            } else if (adType == 5) {
                // Type 5 receives the caller's callback unwrapped.
                manager.loadCustom(activity, item.unitId, resource, callback);

            } else if (callback != null) {
                callback.result(3);
            }

        } catch (Throwable ignored) {
            if (callback != null) {
                callback.result(3);
            }
        }

    }

    /** GDT config callback: loads the slot's next source by type, with secondary/fallback callbacks. */
    public static class GdtConfigCallback implements Gs.ConfigCallback
    {
        /**
         * Serves as both the loader and the source of slot config, style resolution and result
         * delivery.
         */
        public final AdConfigManager adLoader;
        public final AdCallback callback;
        public final Activity activity;
        /**
         * Receives results of type 3 and 8 loads.
         */
        public final AdCallback secondaryCallback;
        /**
         * Receives results of type 2 and 5 loads.
         */
        public final AdCallback fallbackCallback;

        public GdtConfigCallback(AdConfigManager adLoader, AdCallback callback, String str, Activity activity, AdCallback secondaryCallback, AdCallback fallbackCallback) {
            this.adLoader = adLoader;
            this.callback = callback;
            this.activity = activity;
            this.secondaryCallback = secondaryCallback;
            this.fallbackCallback = fallbackCallback;
        }

        @Override
        public void onResult(String plainText) {
            // Any Throwable is reported as code 3 through notifyCallback, so onResult never
            // throws.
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

                // Missing key gives 0, which is rejected later along with a null item.
                final int status = response.optInt(ut.oooooO(new byte[0], new byte[0]));
                response.optInt(ut.oooooO(new byte[0], new byte[0]));
                response.optInt(ut.oooooO(new byte[0], new byte[0]));

                String sources = response.optString(ut.oooooO(new byte[0], new byte[0]));

                final int interval = response.optInt(ut.oooooO(new byte[0], new byte[0]), 0);
                // 更新开关状态
                this.adLoader.enabled = response.optInt(ut.oooooO(new byte[0], new byte[0]), this.adLoader.enabled ? 1 : 0) == 1;

                String overrides = response.optString(ut.oooooO(new byte[0], new byte[0]));
                if (TextUtils.isEmpty(overrides) && !TextUtils.isEmpty("") && "".contains(ut.oooooO(new byte[0], new byte[0]))) {
                    overrides = "";
                }
                // A non-empty result of resolveAdId replaces the server's sources.
                overrides = AdConfigManager.resolveAdId(this.adLoader, ut.gdtAppKey, overrides);
                if (!TextUtils.isEmpty(overrides)) {
                    sources = overrides;
                }

                // Turns a null sources value into "" so update gets a string.
                if (TextUtils.isEmpty(sources)) {
                    sources = "";
                }

                // Unlike the outer class, the slot config is updated even when sources is empty.
                this.adLoader.slotConfig.update(sources, "");

                AdSlotConfig.AdConfigItem item = this.adLoader.slotConfig.nextItem();
                if (status == 0 || item == null) {
                    if (this.callback != null) {
                        AdConfigManager.notifyCallback(this.adLoader, this.callback, 3);
                    }
                    return;
                }

                // Load calls get the slot id, not the source string the outer class passes.
                String slotName = this.adLoader.slotConfig.getSlotId();
                int type = item.type;

                // Here type 4 loads a reward video and types 3 and 8 load native ads, a different
                // mapping from the outer class.
                if (type == 3) {
                    this.adLoader.loadNativeUnified(this.activity, item.unitId, slotName, this.adLoader.resolveStyle(type, item.style), this.secondaryCallback);
                } else if (type == 8) {
                    // Both native types take their style through resolveStyle with the item's
                    // type.
                    this.adLoader.loadNativeExpress(this.activity, item.unitId, slotName, this.adLoader.resolveStyle(type, item.style), this.secondaryCallback);
                } else if(type == 2) {
                    this.adLoader.loadInterstitial(this.activity, item.unitId, slotName, this.fallbackCallback);
                } else if(type == 4) {
                    // Only type 4 reports to the primary callback directly.
                    this.adLoader.loadRewardVideo(this.activity, item.unitId, slotName, this.callback);
                } else if(type == 5) {
                    this.adLoader.loadFullScreenInterstitial(this.activity, item.unitId, slotName, this.fallbackCallback, true);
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
}

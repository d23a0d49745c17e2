/*
 * Handles the configuration reply for a banner request and either starts a load or reports code 3
 * to the callback. It reads the enable flag and manager.configFlag, then picks a source list: the
 * resolved overrides first, then the config's own list, then fallbackSources. That list feeds
 * manager.slotManager, whose next item decides the route. Type 0 loads through manager.loadAd.
 * Types 2, 3, 8, 5 and 4 go through manager.fetchSourceConfig with an AdSourceConfigCallback.
 * Every other outcome, and any exception, ends in result(3).
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class PangleBannerConfigCallback implements Gs.ConfigCallback {
    public final AdProvider manager;
    public final AdCallback callback;
    /**
     * Serves twice: as the overrides when the config gives none and it contains the marker string,
     * and as the source list when nothing else is left.
     */
    public final String fallbackSources;
    public final Activity activity;
    public final ViewGroup container;

    public PangleBannerConfigCallback(AdProvider manager, AdCallback callback, String fallbackSources, Activity activity, ViewGroup container) {
        this.manager = manager;
        this.callback = callback;
        this.fallbackSources = fallbackSources;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onResult(String jsonString) {
        try {
            // An empty reply is rejected before parsing, so the JSON constructor only ever sees
            // text.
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
            // Absent from the config means 0, so an older config resets the flag instead of
            // leaving the previous value.
            manager.configFlag = jsonObject.optInt(ut.oooooO(new byte[] {}, new byte[] {}), 0);

            String sources = jsonObject.optString(ut.oooooO(new byte[] {}, new byte[] {}));
            String overrides = jsonObject.optString(ut.oooooO(new byte[] {}, new byte[] {}));
            // Fallback overrides are taken only when they carry the ut.oooooO marker; without it
            // they are kept for the plain source fallback below.
            if (TextUtils.isEmpty(overrides) && !TextUtils.isEmpty(fallbackSources) && fallbackSources.contains(ut.oooooO(new byte[] {}, new byte[] {}))) {
                overrides = fallbackSources;
            }

            // Precedence traced: if resolveUrl returns "x", sources becomes "x"; if it returns
            // empty and the config list is empty, sources becomes fallbackSources.
            String resolved = AdProvider.resolveUrl(manager, ut.appKey, overrides);
            if (!TextUtils.isEmpty(resolved)) {
                sources = resolved;
            }
            if (TextUtils.isEmpty(sources)) {
                sources = fallbackSources;
            }
            // Only a non-empty list replaces the slot manager's sources, so an empty result keeps
            // whatever list it held before.
            if (!TextUtils.isEmpty(sources)) {
                manager.slotManager.update(sources, "");
            }

            AdSlotConfig.AdConfigItem item = manager.slotManager.nextItem();
            // optInt gives 0 for a missing key, so a config without the enable key counts as
            // disabled.
            if (adEnable == 0 || item == null) {
                if (callback != null) {
                    callback.result(3);
                }
                return;
            }

            int providerType = item.type;
            if (providerType == 2 || providerType == 3 || providerType == 8 || providerType == 5 || providerType == 4) {
                // All five of these provider types share one throttle key, so a refusal applies to
                // the whole group.
                boolean acquired = TimeThrottle.tryAcquire(ut.oooooO(new byte[] {}, new byte[] {}), 30000L);
                if (!acquired) {
                    // Skips every throttled-group item; for a queue of types [3, 8, 0] it stops on
                    // the type 0 item, and for [3, 8] it runs out and reports 3.
                    do {
                        item = manager.slotManager.nextItem();
                    } while (item != null && (item.type == 2 || item.type == 3 || item.type == 8 || item.type == 5 || item.type == 4));
                    if (item == null) {
                        if (callback != null) {
                            callback.result(3);
                        }
                        return;
                    }
                    providerType = item.type;
                }
            }

            // Called before either load route, including the fetchSourceConfig one.
            manager.prepareLoad();
            if (providerType == 0) {
                ut.beforeProviderLoad(this.activity, item.appId);
                manager.loadAd(this.activity, item.slotId, sources, this.container, this.callback);
            } else if (providerType == 2 || providerType == 3 || providerType == 8 || providerType == 5 || providerType == 4) {
                // The key joins the slot id, the ut.oooooO separator and the numeric type, e.g.
                // slot "s1" with type 5 gives "s1" + separator + "5".
                String adKey = item.slotId + ut.oooooO(new byte[] {}, new byte[] {}) + item.type;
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

/*
 * Preloads the ad sources of a config reply into the shared loader hub, grouped by ad type.
 * sources() lets AdProvider.resolveAdId replace the given sources with a value derived from one
 * field of the reply. load() parses the sources, collects their distinct adType values and calls
 * one hub loader per matching type group. When nothing parses, load() reports failure through
 * fail().
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/** Pangle preload config reply: preloads every source of the reply into the Pangle pool, by type. */
public class MultiSourceCallback extends SlotConfigReply {
    public final AdProvider provider;
    public final AdCallback callback;
    public final Activity activity;

    public MultiSourceCallback(AdProvider provider, AdCallback callback, String templateId, Activity activity) {
        this.provider = provider;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public String sources(JSONObject json, String sources) {
        String replaced = AdProvider.resolveAdId(provider, ut.appKey, json.optString(ut.oooooO(new byte[]{}, new byte[]{})));
        // An empty or null result from resolveAdId falls back to the sources passed in, so those
        // are used unchanged.
        return TextUtils.isEmpty(replaced) ? sources : replaced;
    }

    @Override
    public void load(String sources) {
        AdConfigParser parser = new AdConfigParser();
        parser.updateSources(sources, "");
        // A set, so each type triggers at most one hub call however many sources share it; e.g.
        // three sources of type 4 and one of type 0 give {0, 4}, and loadBanner and
        // loadRewardVideo each run once.
        Set<Integer> types = new HashSet<>();
        for (AdConfigParser.ConfigResult source : parser.getAllSources()) {
            types.add(source.adType);
        }
        // With no parsed source there is nothing to preload, so the caller is told of failure
        // instead.
        if (types.isEmpty()) {
            fail();
            return;
        }
        AdLoaderHub hub = AdLoaderHub.getInstance();
        if (types.contains(10)) {
            // Each hub call gets the whole sources string, not only the matching entries, and no
            // per-load listener.
            hub.loadSplash(activity, sources, null);
        }
        if (types.contains(0)) {
            hub.loadBanner(activity, sources, null);
        }
        // Types 7 and 8 share the native express loader, as 2 and 5 share the full-screen video
        // loader; one reply can run several branches.
        if (types.contains(7) || types.contains(8)) {
            hub.loadNativeExpress(activity, sources, null);
        }
        if (types.contains(2) || types.contains(5)) {
            hub.loadFullScreenVideo(activity, sources, null);
        }
        if (types.contains(4)) {
            hub.loadRewardVideo(activity, sources, null);
        }
    }

    @Override
    public void fail() {
        // Code 3 is the same value the listeners in these files report on errors.
        AdProvider.notifyCallback(provider, callback, 3);
    }
}

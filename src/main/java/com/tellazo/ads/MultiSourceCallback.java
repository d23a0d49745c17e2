package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Slot config reply of the Pangle preload (AdInfoHelper.loadRewardVideo): preloads every source of the
 * reply into the Pangle pool {@link AdLoaderHub}, by type, as AdConfigCallback2 does for the GDT pool.
 */
public class MultiSourceCallback implements Gs.ConfigCallback {
    public final AdProvider provider;
    public final AdCallback callback;
    public final Activity activity;

    public MultiSourceCallback(AdProvider provider, AdCallback callback, String templateId, Activity activity) {
        this.provider = provider;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                AdProvider.notifyCallback(provider, callback, 3);
                return;
            }
            JSONObject json = new JSONObject(result);
            int enabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String sources = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String replaced = AdProvider.resolveAdId(provider, ut.Μ, json.optString(ut.oooooO(new byte[]{}, new byte[]{})));
            if (!TextUtils.isEmpty(replaced)) {
                sources = replaced;
            }
            if (enabled == 0 || TextUtils.isEmpty(sources)) {
                AdProvider.notifyCallback(provider, callback, 3);
                return;
            }
            AdConfigParser parser = new AdConfigParser();
            parser.updateSources(sources, "");
            Set<Integer> types = new HashSet<>();
            for (AdConfigParser.ConfigResult source : parser.getAllSources()) {
                types.add(source.adType);
            }
            if (types.isEmpty()) {
                AdProvider.notifyCallback(provider, callback, 3);
                return;
            }
            AdLoaderHub hub = AdLoaderHub.getInstance();
            if (types.contains(10)) {
                hub.loadSplash(activity, sources, null);
            }
            if (types.contains(0)) {
                hub.loadBanner(activity, sources, null);
            }
            if (types.contains(7) || types.contains(8)) {
                hub.loadNativeExpress(activity, sources, null);
            }
            if (types.contains(2) || types.contains(5)) {
                hub.loadFullScreenVideo(activity, sources, null);
            }
            if (types.contains(4)) {
                hub.loadRewardVideo(activity, sources, null);
            }
        } catch (Throwable e) {
            AdProvider.notifyCallback(provider, callback, 3);
        }
    }
}

package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

/** Applies the base config reply and caches it; an empty or broken reply keeps the config in force. */
public class BaseConfigHandler implements Gs.ConfigCallback {
    public final AdConfigManager manager;
    public final Activity activity;
    public final boolean appliedFromCache;
    public final BaseConfigCallback callback;

    public BaseConfigHandler(AdConfigManager manager, Activity activity, boolean appliedFromCache, BaseConfigCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.appliedFromCache = appliedFromCache;
        this.callback = callback;
    }

    @Override
    public void onResult(String config) {
        boolean valid = false;
        try {
            valid = !TextUtils.isEmpty(config) && new JSONObject(config).length() > 0;
        } catch (Throwable ignored) {
        }
        if (!valid) {
            // The cached config already answered the caller
            if (!appliedFromCache && callback != null) {
                callback.callback(false);
            }
            return;
        }
        manager.applyBaseConfig(config, appliedFromCache ? null : callback);
        store(config);
    }

    // Keeps the config where AdPopupController.loadBaseConfig reads it
    public void store(String config) {
        try {
            String cacheKey = ut.oooooO(new byte[]{}, new byte[]{});
            if (activity == null || TextUtils.isEmpty(cacheKey)) {
                return;
            }
            PersistentStringCache cache = PersistentStringCache.getInstance(activity, false);
            if (cache.mWriter == null) {
                cache.mWriter = cache.new Writer();
            }
            // StringCodec's stored form: Base64 of the UTF-8 text
            cache.mWriter.put(PersistentStringCache.hashKey(cacheKey), ut.encodePayload(config));
            cache.mWriter.flush();
        } catch (Throwable ignored) {
        }
    }
}

package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

/**
 * Slot config reply of AdManager2's interstitial (ConfigHolder, type 2): loads a full-screen
 * interstitial video from the Pangle pool and shows it through {@link InterstitialVideoLoader}.
 */
public class AdLoadListener implements Gs.ConfigCallback {
    public final AdManager2 manager;
    public final AdCallback callback;
    public final String posId;
    public final Activity activity;

    public AdLoadListener(AdManager2 manager, AdCallback callback, String adType, String posId, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.posId = posId;
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                AdManager2.postCallback(manager, callback, 3);
                return;
            }
            JSONObject json = new JSONObject(result);
            int enabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String sources = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(sources)) {
                sources = posId;
            }
            if (enabled == 0 || TextUtils.isEmpty(sources)) {
                AdManager2.postCallback(manager, callback, 3);
                return;
            }
            AdLoaderHub.getInstance().loadFullScreenVideo(activity, sources,
                    new InterstitialVideoLoader(AdProvider.getInstance(), activity, callback));
        } catch (Throwable e) {
            AdManager2.postCallback(manager, callback, 3);
        }
    }
}

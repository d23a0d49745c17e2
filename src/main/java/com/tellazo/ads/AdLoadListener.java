/*
 * Handles AdManager2's reply for one interstitial request. When the reply lists no sources, the
 * caller's position id is used instead. Loading asks AdLoaderHub for a full-screen video whose
 * InterstitialVideoLoader reports to the caller's callback, and a failed reply posts code 3.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;

import org.json.JSONObject;

/** AdManager2's interstitial config reply: loads and shows a Pangle full-screen interstitial video. */
public class AdLoadListener extends SlotConfigReply {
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
    public String sources(JSONObject json, String sources) {
        // A null or empty reply list falls back to posId; for example, with an empty list and
        // posId "p1", the load uses "p1".
        return TextUtils.isEmpty(sources) ? posId : sources;
    }

    @Override
    public void load(String sources) {
        AdLoaderHub.getInstance().loadFullScreenVideo(activity, sources,
                new InterstitialVideoLoader(AdProvider.getInstance(), activity, callback));
    }

    @Override
    public void fail() {
        AdManager2.postCallback(manager, callback, 3);
    }
}

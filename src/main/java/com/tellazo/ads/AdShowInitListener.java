/*
 * Waits for the mediation config to finish initializing, then asks the AdConfigManager host to
 * show a feed ad for the stored unit id and ad type. An init failure, or any throw from that show
 * call, is passed to the callback as code 3 through AdConfigManager.notifyCallback. The decor view
 * argument is accepted but not stored.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/** Once the mediation SDK is ready, shows a Xiaomi feed ad in a drag popup over the activity. */
public class AdShowInitListener implements IMediationConfigInitListener {
    public final AdConfigManager host;
    public final Activity activity;
    public final String unitId;
    public final AdCallback callback;
    public final int adType;

    public AdShowInitListener(AdConfigManager host, Activity activity, String unitId, AdCallback callback, int adType, ViewGroup decorView) {
        this.host = host;
        this.activity = activity;
        this.unitId = unitId;
        this.callback = callback;
        this.adType = adType;
    }

    @Override
    public void onSuccess() {
        try {
            // Passes an empty string, 0 and -1L as fixed arguments; a throw here ends the same way
            // as a failed init, with code 3.
            host.showFeed(activity, unitId, "", callback, adType, 0, -1L);
        } catch (Throwable e) {
            AdConfigManager.notifyCallback(host, callback, 3);
        }
    }

    @Override
    public void onFailed(int code) {
        AdConfigManager.notifyCallback(host, callback, 3);
    }
}

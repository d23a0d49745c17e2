package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.json.JSONObject;

/**
 * Slot config reply of the Xiaomi splash (AdInfoHelper.showSplashAd): loads the first splash source
 * (type 10) of the reply into the caller's container and reports 1 shown, 4 clicked, 2 closed, 3 failed.
 */
public class SplashCallback implements Gs.ConfigCallback {
    public final AdManager2 manager;
    public final AdCallback callback;
    public final Activity activity;
    public final ViewGroup container;

    public SplashCallback(AdManager2 manager, AdCallback callback, Activity activity, ViewGroup container) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
        this.container = container;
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
            if (enabled == 0 || TextUtils.isEmpty(sources)) {
                AdManager2.postCallback(manager, callback, 3);
                return;
            }
            sources = AdManager.sourcesOf(sources, "", 10);
            AdConfigParser parser = new AdConfigParser();
            parser.updateSources(sources, "");
            for (AdConfigParser.ConfigResult source : parser.getAllSources()) {
                if (source.adType == 10) {
                    show(source.sourceId);
                    return;
                }
            }
            AdManager2.postCallback(manager, callback, 3);
        } catch (Throwable e) {
            AdManager2.postCallback(manager, callback, 3);
        }
    }

    public final void show(String sourceId) {
        MMAdSplash splash = new MMAdSplash(activity, sourceId);
        splash.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setSplashActivity(activity);
        config.setSplashContainer(container);
        splash.load(config, new SplashAdListenerProxy(new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdManager2.postCallback(manager, callback, 1);
            }

            @Override
            public void onAdClicked() {
                AdManager2.postCallback(manager, callback, 4);
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdDismissed() {
                AdManager2.postCallback(manager, callback, 2);
            }

            @Override
            public void onError(MMAdError error) {
                AdManager2.postCallback(manager, callback, 3);
            }
        }));
    }
}

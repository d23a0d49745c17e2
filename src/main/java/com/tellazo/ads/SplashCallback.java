package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * Slot config reply of the Xiaomi splash (AdInfoHelper.showSplashAd): loads the first splash source
 * (type 10) of the reply into the caller's container and reports 1 shown, 4 clicked, 2 closed, 3 failed.
 */
public class SplashCallback extends SlotConfigReply {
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
    public void load(String sources) {
        sources = AdManager.sourcesOf(sources, "", 10);
        AdConfigParser parser = new AdConfigParser();
        parser.updateSources(sources, "");
        for (AdConfigParser.ConfigResult source : parser.getAllSources()) {
            if (source.adType == 10) {
                show(source.sourceId);
                return;
            }
        }
        fail();
    }

    @Override
    public void fail() {
        AdManager2.postCallback(manager, callback, 3);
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

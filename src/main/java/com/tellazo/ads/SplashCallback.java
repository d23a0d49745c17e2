/*
 * On a config reply, keeps the sources of type 10, parses them with AdConfigParser and loads the
 * first type-10 source as a Xiaomi splash into the given activity and container. Each splash event
 * is reported through AdManager.reportEvent and posted to the callback through
 * AdManager2.postCallback, with codes 1 shown, 2 dismissed, 3 failure and 4 clicked. A config
 * failure and a parse with no type-10 source both end in code 3.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/** Xiaomi splash config reply: loads the first splash source into the caller's container. */
public class SplashCallback extends SlotConfigReply {
    public final AdManager2 manager;
    public final AdCallback callback;
    public final Activity activity;
    public final ViewGroup container;

    public SplashCallback(AdManager2 manager, AdCallback callback, Activity activity, ViewGroup container) {
        this.manager = manager;
        // The object returned by sessionState.track is what later codes are posted to, not the
        // caller's callback.
        this.callback = manager.sessionState.track(callback);
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void load(String sources) {
        // Filtered to type 10 before parsing; the loop below still checks the type of each parsed
        // source.
        sources = AdManager.sourcesOf(sources, "", 10);
        AdConfigParser parser = new AdConfigParser();
        parser.updateSources(sources, "");
        for (AdConfigParser.ConfigResult source : parser.getAllSources()) {
            if (source.adType == 10) {
                show(source.sourceId);
                // Only the first type-10 source is tried; a later one is not used if this one
                // fails to load.
                return;
            }
        }
        // Reached when parsing yields no type-10 source, including an empty list, and reports code
        // 3.
        fail();
    }

    @Override
    public void fail() {
        AdManager2.postCallback(manager, callback, 3);
    }

    public final void show(final String sourceId) {
        // A new MMAdSplash is made on every call, and onCreate runs on it before load.
        MMAdSplash splash = new MMAdSplash(activity, sourceId);
        splash.onCreate();
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setSplashActivity(activity);
        config.setSplashContainer(container);
        splash.load(config, new SplashAdListenerProxy(new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                report(sourceId, 1, "");
                AdManager2.postCallback(manager, callback, 1);
            }

            @Override
            public void onAdClicked() {
                report(sourceId, 4, "");
                AdManager2.postCallback(manager, callback, 4);
            }

            // A skip sends nothing; the caller hears code 2 only through onAdDismissed.
            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdDismissed() {
                report(sourceId, 2, "");
                AdManager2.postCallback(manager, callback, 2);
            }

            @Override
            public void onError(MMAdError error) {
                // The report's extra text is the error code and message joined by a separator; the
                // callback receives only code 3.
                report(sourceId, 3, error.errorCode + ut.oooooO(new byte[]{}, new byte[]{}) + error.errorMessage);
                AdManager2.postCallback(manager, callback, 3);
            }
        }));
    }

    private void report(String sourceId, int code, String extra) {
        // All four events go through here, so only the source id, the event code and the extra
        // text differ between reports.
        AdManager.getInstance().reportEvent(activity, sourceId, "", "", ut.oooooO(new byte[]{}, new byte[]{}), "", code, extra);
    }
}

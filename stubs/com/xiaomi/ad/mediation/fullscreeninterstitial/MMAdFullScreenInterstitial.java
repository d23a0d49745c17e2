// Stand-in for the Xiaomi mediation SDK's full-screen interstitial loader
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String unitId;

    public MMAdFullScreenInterstitial(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final MMAdError error = qb.invalidRequest(activity, unitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFullScreenInterstitialAdLoadError(error);
                    return;
                }
                config.adPositionId = unitId;
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(config));
            }
        });
    }
}

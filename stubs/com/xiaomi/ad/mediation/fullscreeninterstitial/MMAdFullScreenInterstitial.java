// Stand-in for the Xiaomi mediation SDK's full-screen interstitial loader
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import standin.MMAdLoader;

public class MMAdFullScreenInterstitial extends MMAdLoader {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Activity activity, String unitId) {
        super(activity, unitId);
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        // Unlike the SDK, no ad is fetched; any request with activity and unit id loads.
        answer(config, listener::onFullScreenInterstitialAdLoadError, () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(config)));
    }
}

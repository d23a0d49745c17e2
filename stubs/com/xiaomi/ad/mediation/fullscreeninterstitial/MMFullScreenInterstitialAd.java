// Stand-in for the Xiaomi mediation SDK's loaded full-screen interstitial
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd).
// showAd: shown; a click on the "Ad" view: clicked; then video complete, closed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMFullScreenInterstitialAd extends qb {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;

    public MMFullScreenInterstitialAd(MMAdConfig config) {
        super(config);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener l = listener;
        // This stub never calls onAdVideoSkipped, while the SDK calls it when the viewer skips the
        // video.
        used |= StandIn.show(activity, () -> l.onAdRenderFail(this, MMAdError.SHOW_ERROR, "no activity"), () -> l.onAdShown(this),
                () -> l.onAdClicked(this), () -> {
                    l.onAdVideoComplete(this);
                    l.onAdClosed(this);
                });
    }
}

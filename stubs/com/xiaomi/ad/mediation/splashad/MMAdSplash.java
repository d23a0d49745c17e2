// Stand-in for the Xiaomi mediation SDK's splash ad (com.xiaomi.ad.mediation.splashad.MMAdSplash): load shows
// an "Ad" view in the config's splash container: shown; a click on it: clicked; after StandIn.showMillis: dismissed.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.MMAdLoader;
import standin.StandIn;

public class MMAdSplash extends MMAdLoader {

    public interface SplashAdInteractionListener extends AdLoadAndShowInteractionListener {
        void onAdSkip();
    }

    public MMAdSplash(Activity activity, String unitId) {
        super(activity, unitId);
    }

    /**
     * This stub never calls onAdSkip and closes the ad only after a fixed time; the SDK reports a
     * skip when the viewer taps the splash's skip button.
     */
    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdError invalid = qb.invalidRequest(activity, unitId);
        if (invalid == null && config.splashContainer == null) {
            invalid = new MMAdError(MMAdError.LOAD_REQUEST_ERROR, String.valueOf(MMAdError.LOAD_REQUEST_ERROR), "no splash container");
        }
        final MMAdError error = invalid;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                final ViewGroup container = config.splashContainer;
                final View view = StandIn.adView(container.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                });
                container.addView(view);
                listener.onAdShow();
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        listener.onAdDismissed();
                    }
                }, StandIn.showMillis);
            }
        });
    }
}

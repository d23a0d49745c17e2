// Stand-in for the Xiaomi mediation SDK's loaded banner (com.xiaomi.ad.mediation.bannermimo.MMBannerAd).
// show puts an "Ad" view and a "Close" button into the config's banner container: shown; a click on "Ad":
// clicked; "Close": dismissed.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMBannerAd extends qb {

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }

    public MMBannerAd(MMAdConfig config) {
        super(config);
    }

    public void show(final AdBannerActionListener listener) {
        final ViewGroup container = config.bannerContainer;
        used = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    listener.onAdRenderFail(MMAdError.SHOW_ERROR, "no banner container");
                    return;
                }
                StandIn.showInContainer(container, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                });
                listener.onAdShow();
            }
        });
    }
}

// Stand-in for the Xiaomi mediation SDK's loaded banner (com.xiaomi.ad.mediation.bannermimo.MMBannerAd); only its
// listener is used.
package com.xiaomi.ad.mediation.bannermimo;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }
}

// Stand-in for the Xiaomi mediation SDK's loaded template ad (com.xiaomi.ad.mediation.template.MMTemplateAd).
// showAd puts an "Ad" view and a "Close" button into the config's template container: loaded, shown;
// a click on "Ad": clicked; "Close": dismissed.
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMTemplateAd extends qb {

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private View[] views;

    public MMTemplateAd(MMAdConfig config) {
        super(config);
    }

    /**
     * This stub never calls onAdRenderFailed, which the SDK calls when the template cannot be
     * rendered.
     */
    public void showAd(final TemplateAdInteractionListener listener) {
        final FrameLayout container = config.templateContainer;
        used = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    listener.onError(new MMAdError(MMAdError.SHOW_ERROR, String.valueOf(MMAdError.SHOW_ERROR), "no template container"));
                    return;
                }
                views = StandIn.showInContainer(container, new Runnable() {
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
                listener.onAdLoaded();
                listener.onAdShow();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (views != null && config.templateContainer != null) {
            for (View view : views) {
                config.templateContainer.removeView(view);
            }
        }
    }
}

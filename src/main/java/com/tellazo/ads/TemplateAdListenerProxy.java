/*
 * Wraps a Xiaomi template-ad listener so each of its six callbacks is posted through
 * AdManager.instance.manager and forwarded to the delegate only when the posted task runs. Events
 * reach the delegate in the order they were posted.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class TemplateAdListenerProxy implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * Public and checked inside each posted task rather than when the SDK calls in, so clearing it
     * before a task runs drops that event.
     */
    public MMTemplateAd.TemplateAdInteractionListener delegate;

    public TemplateAdListenerProxy(MMTemplateAd.TemplateAdInteractionListener adLoadListener) {

        delegate = adLoadListener;

    }

    @Override
    public void onAdLoaded() {
        // AdManager.instance and its manager are dereferenced on the calling thread, so they must
        // exist before the SDK delivers any callback.
        AdManager.instance.manager.post( new Runnable() {
            @Override
            public void run() {

                if ( delegate != null ) {

                    delegate.onAdLoaded();

                }

            }
        });

    }

    @Override
    public void onAdRenderFailed() {

        AdManager.instance.manager.post( new Runnable() {
            @Override
            public void run() {

                if ( delegate != null ) {

                    delegate.onAdRenderFailed();

                }

            }
        });

    }

    @Override
    public void onAdClicked() {

        AdManager.instance.manager.post( new Runnable() {
            @Override
            public void run() {

                if ( delegate != null ) {

                    delegate.onAdClicked();

                }

            }
        });

    }

    @Override
    public void onAdShow() {

        AdManager.instance.manager.post( new Runnable() {
            @Override
            public void run() {
                if ( delegate != null ) {

                    delegate.onAdShow();

                }

            }
        });
    }

    @Override
    public void onAdDismissed() {

        AdManager.instance.manager.post( new Runnable() {
            @Override
            public void run() {
                if ( delegate != null ) {

                    delegate.onAdDismissed();

                }

            }
        });
    }

    @Override
    public void onError(final MMAdError error) {

        AdManager.instance.manager.post( new Runnable() {
            @Override
            public void run() {
                if ( delegate != null ) {

                    delegate.onError(error);

                }

            }
        });
    }
}

/*
 * Forwards splash-ad interaction events to a wrapped listener, posting each through
 * AdManager.instance.manager instead of calling it directly. Each task reads the listener field
 * when it runs, so replacing or nulling the field before then redirects or drops pending events.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAdListenerProxy implements MMAdSplash.SplashAdInteractionListener {

    /**
     * Public and mutable; it is read late rather than captured at construction.
     */
    public MMAdSplash.SplashAdInteractionListener listener;

    public SplashAdListenerProxy(MMAdSplash.SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                // The local copy means the null check and the call use the same reference even if
                // the field changes meanwhile. This works because SplashAdInteractionListener is
                // an AdLoadAndShowInteractionListener.
                AdLoadAndShowInteractionListener current = listener;
                if (current != null) {
                    current.onAdShow();
                }
            }
        });
    }

    @Override
    public void onAdSkip() {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
    }

    @Override
    public void onError(MMAdError error) {
        // The error object is captured by the task and delivered unchanged.
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                AdLoadAndShowInteractionListener current = listener;
                if (current != null) {
                    current.onError(error);
                }
            }
        });
    }

    @Override
    public void onAdClicked() {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                AdLoadAndShowInteractionListener current = listener;
                if (current != null) {
                    current.onAdClicked();
                }
            }
        });
    }

    @Override
    public void onAdDismissed() {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                AdLoadAndShowInteractionListener current = listener;
                if (current != null) {
                    current.onAdDismissed();
                }
            }
        });
    }

}

/*
 * Forwards each full-screen interstitial event to a delegate listener, but posts every call as a
 * Runnable through AdManager.instance.manager instead of invoking it directly. The delegate is
 * read when the Runnable runs, not when the event arrives. Replacing or clearing it therefore also
 * affects events already posted but not yet run. A null delegate at run time drops the event.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class FullScreenAdListenerProxy implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener
{
    /**
     * Public and non-final; each posted Runnable looks it up at run time, which is why every
     * forwarder checks it for null there.
     */
    public MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener delegate;
    
    public FullScreenAdListenerProxy(final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void onAdClicked(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // Posting moves the delegate call off the thread that delivered the event, onto wherever
        // the manager runs posted work.
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                // Copying into a local keeps the null check and the call on the same delegate even
                // if the field changes between them.
                final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = FullScreenAdListenerProxy.this.delegate;
                if (listener != null) {
                    listener.onAdClicked(mmFullScreenInterstitialAd);
                }
            }
        });
    }
    
    @Override
    public void onAdClosed(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = FullScreenAdListenerProxy.this.delegate;
                if (listener != null) {
                    listener.onAdClosed(mmFullScreenInterstitialAd);
                }
            }
        });
    }
    
    @Override
    public void onAdRenderFail(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd, final int n, final String s) {
        // The render error code and message are captured as final parameters and reach the
        // delegate unchanged.
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = FullScreenAdListenerProxy.this.delegate;
                if (listener != null) {
                    listener.onAdRenderFail(mmFullScreenInterstitialAd, n, s);
                }
            }
        });
    }
    
    @Override
    public void onAdShown(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = FullScreenAdListenerProxy.this.delegate;
                if (listener != null) {
                    listener.onAdShown(mmFullScreenInterstitialAd);
                }
            }
        });
    }
    
    @Override
    public void onAdVideoComplete(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // Completion and skip are forwarded as separate events, so a delegate sees at most
        // whichever one the SDK reports.
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = FullScreenAdListenerProxy.this.delegate;
                if (listener != null) {
                    listener.onAdVideoComplete(mmFullScreenInterstitialAd);
                }
            }
        });
    }
    
    @Override
    public void onAdVideoSkipped(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = FullScreenAdListenerProxy.this.delegate;
                if (listener != null) {
                    listener.onAdVideoSkipped(mmFullScreenInterstitialAd);
                }
            }
        });
    }
}

/*
 * Connects one unified interstitial to the preload pool. Receive and no-ad events go to the load
 * listener, while opened, clicked and closed become result codes 1, 4 and 2 for the caller's
 * callback through AdConfigManager. The other events are ignored.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/** A GDT interstitial (or full-screen) ad of the preload pool (AdPreloadManager). */
public class InterstitialAdHolder implements UnifiedInterstitialADListener {
    public interface InterstitialLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, InterstitialAdHolder ad);
    }

    public String posId;
    public boolean fullScreen;
    /**
     * Must be set before loading, because onADReceive and onNoAD call it without a null check.
     */
    public InterstitialLoadListener listener;
    public UnifiedInterstitialAD ad;
    // The caller's callback of the show, set by the loader before showing
    public AdCallback callback;

    @Override
    public void onADReceive() {
        listener.onAdLoaded(posId, this);
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADOpened() {
        // The callback is read when the event fires, so it can be set after the load as long as
        // that happens before the ad is shown.
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 1);
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 4);
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 2);
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }
}

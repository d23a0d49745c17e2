package com.tellazo.ads;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * A GDT interstitial (or, with {@link #fullScreen}, full-screen) ad of the preload pool (AdPreloadManager):
 * tells its listener when the ad of {@link #posId} has loaded, or why none came.
 */
public class InterstitialAdHolder implements UnifiedInterstitialADListener {
    public interface InterstitialLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, InterstitialAdHolder ad);
    }

    public String posId;
    public boolean fullScreen;
    public InterstitialLoadListener listener;
    public UnifiedInterstitialAD ad;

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
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }
}

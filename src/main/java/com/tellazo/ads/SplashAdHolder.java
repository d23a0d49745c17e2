/*
 * Passes GDT splash load results to a SplashLoadListener: a loaded ad reports this holder under
 * posId, a no-ad result reports the error code and message, and the display callbacks do nothing.
 */
package com.tellazo.ads;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/** A GDT splash ad of the preload pool (AdPreloadManager). */
public class SplashAdHolder implements SplashADListener {
    public interface SplashLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, SplashAdHolder ad);
    }

    /**
     * Key passed back with the loaded holder, so the listener can tell which position the ad
     * belongs to.
     */
    public String posId;
    public SplashLoadListener listener;
    public SplashAD ad;

    @Override
    public void onADLoaded(long expireTimestamp) {
        // listener and posId must be set before loading starts, since both are read here without a
        // null check.
        listener.onAdLoaded(posId, this);
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
    }
}

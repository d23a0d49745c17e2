package com.tellazo.ads;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * A GDT native express (template) ad of the preload pool (AdPreloadManager): tells its listener when
 * the ad of {@link #posId} has loaded, or why none came.
 */
public class NativeExpressAdHolder implements NativeExpressAD.NativeExpressADListener {
    public interface NativeExpressLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, NativeExpressAdHolder ad);
    }

    public String posId;
    public NativeExpressLoadListener listener;
    public NativeExpressAD ad;

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        listener.onAdLoaded(posId, this);
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }
}

/*
 * Holds one GDT native express ad request and its loaded views, relaying SDK callbacks. Load
 * results go to listener together with posId and this holder. Exposure, click and close become
 * codes 1, 4 and 2 on callback through the shared AdConfigManager instance. listener is called
 * without a null check, so it must be set before the SDK calls back; callback should be set before
 * the ad is shown.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** A GDT native express (template) ad of the preload pool; the closed view is taken away. */
public class NativeExpressAdHolder implements NativeExpressAD.NativeExpressADListener {
    public interface NativeExpressLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, NativeExpressAdHolder ad);
    }

    public String posId;
    public NativeExpressLoadListener listener;
    public NativeExpressAD ad;
    public List<NativeExpressADView> views;
    // The caller's callback of the show, set by the loader before showing
    public AdCallback callback;

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        // The views are kept here so the listener can read them from the holder it is handed.
        this.views = views;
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
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 1);
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 4);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        // The closed view is detached before the close is reported, so the caller is notified
        // after it has left its parent.
        AdProvider.detach(view);
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 2);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }
}

// Stand-in for Tencent GDT's interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD). loadAD /
// loadFullScreenAD: received, rendered (or no ad for a request without activity or position id);
// show / showFullScreenAD: opened, exposure; a click on the "Ad" view: clicked; then closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.load(activity, posId, invalid -> listener.onNoAD(new AdError(StandIn.REQUEST_ERROR, invalid)), () -> {
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        StandIn.showFullScreen(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADClosed);
    }
}

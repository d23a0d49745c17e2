// Stand-in for Pangle's loaded full-screen video (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd).
// showFullScreenVideoAd: shown; a click on the "Ad" view: bar click; then video complete, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

import standin.StandIn;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (activity == null || l == null) {
            Log.w("TTFullScreenVideoAd", "show without activity or listener");
            return;
        }
        // The video always plays to the end here and onSkippedVideo never fires, whereas Pangle
        // calls it when the user skips.
        StandIn.showFullScreen(activity, l::onAdShow, l::onAdVideoBarClick, () -> {
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}

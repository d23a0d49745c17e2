// Stand-in for Pangle's loaded reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd).
// showRewardVideoAd: shown; a click on the "Ad" view: bar click; then reward, video complete, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import standin.StandIn;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            Log.w("TTRewardVideoAd", "show without listener");
            return;
        }
        // onRewardArrived always gets true, type 0 and an empty Bundle, and onSkippedVideo never
        // fires, whereas Pangle reports the actual outcome.
        StandIn.show(activity, l::onVideoError, l::onAdShow, l::onAdVideoBarClick, () -> {
            l.onRewardArrived(true, 0, new Bundle());
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}

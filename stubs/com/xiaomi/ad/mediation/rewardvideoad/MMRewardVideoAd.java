// Stand-in for the Xiaomi mediation SDK's loaded reward video (com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd).
// showAd: shown; a click on the "Ad" view: clicked; then reward, video complete, closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMRewardVideoAd extends qb {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private RewardVideoAdInteractionListener listener;

    public MMRewardVideoAd(MMAdConfig config) {
        super(config);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        // Here the reward always comes with completion and onAdVideoSkipped is never called, while
        // the SDK reports a skip when the viewer skips.
        used |= StandIn.show(activity, () -> l.onAdError(this, new MMAdError(MMAdError.SHOW_ERROR, String.valueOf(MMAdError.SHOW_ERROR), "no activity")),
                () -> l.onAdShown(this), () -> l.onAdClicked(this), () -> {
                    l.onAdReward(this, new MMAdReward());
                    l.onAdVideoComplete(this);
                    l.onAdClosed(this);
                });
    }
}

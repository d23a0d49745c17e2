// Stand-in for the Xiaomi mediation SDK's reward video loader (com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import standin.MMAdLoader;

public class MMAdRewardVideo extends MMAdLoader {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Activity activity, String unitId) {
        super(activity, unitId);
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        // Unlike the SDK, no video is fetched; answer replies with one at once.
        answer(config, listener::onRewardVideoAdLoadError, () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config)));
    }
}

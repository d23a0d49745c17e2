// Stand-in for the Xiaomi mediation SDK's reward video loader (com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String unitId;

    public MMAdRewardVideo(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = qb.invalidRequest(activity, unitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                    return;
                }
                config.adPositionId = unitId;
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config));
            }
        });
    }
}

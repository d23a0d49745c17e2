// Stand-in for the Xiaomi mediation SDK's feed (native) ad loader (com.xiaomi.ad.mediation.feedad.MMAdFeed).
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMAdFeed {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String unitId;

    public MMAdFeed(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /** Loads config.adCount ads (at least one). */
    public void load(final MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = qb.invalidRequest(activity, unitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFeedAdLoadError(error);
                    return;
                }
                config.adPositionId = unitId;
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, config.adCount); i++) {
                    ads.add(new MMFeedAd(config));
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}

// Stand-in for the Xiaomi mediation SDK's feed (native) ad loader (com.xiaomi.ad.mediation.feedad.MMAdFeed).
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

import standin.MMAdLoader;
import standin.StandIn;

public class MMAdFeed extends MMAdLoader {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Activity activity, String unitId) {
        super(activity, unitId);
    }

    /** Loads config.adCount ads (at least one). */
    public void load(final MMAdConfig config, final FeedAdListener listener) {
        answer(config, listener::onFeedAdLoadError, () -> listener.onFeedAdLoaded(StandIn.ads(config.adCount, () -> new MMFeedAd(config))));
    }
}

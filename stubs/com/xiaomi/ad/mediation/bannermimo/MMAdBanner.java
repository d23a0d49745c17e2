// Stand-in for the Xiaomi mediation SDK's banner loader (com.xiaomi.ad.mediation.bannermimo.MMAdBanner).
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Context context;
    private final String unitId;

    public MMAdBanner(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAdError error = qb.invalidRequest(context, unitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                    return;
                }
                config.adPositionId = unitId;
                List<MMBannerAd> ads = new ArrayList<>();
                ads.add(new MMBannerAd(config));
                listener.onBannerAdLoaded(ads);
            }
        });
    }
}

// Stand-in for the Xiaomi mediation SDK's template ad loader (com.xiaomi.ad.mediation.template.MMAdTemplate).
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMAdTemplate {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Activity activity;
    private final String unitId;

    public MMAdTemplate(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /** Loads config.adCount ads (at least one). */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final MMAdError error = qb.invalidRequest(activity, unitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                    return;
                }
                config.adPositionId = unitId;
                List<MMTemplateAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, config.adCount); i++) {
                    ads.add(new MMTemplateAd(config));
                }
                listener.onTemplateAdLoaded(ads);
            }
        });
    }
}

// Stand-in for the Xiaomi mediation SDK's template ad loader (com.xiaomi.ad.mediation.template.MMAdTemplate).
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

import standin.MMAdLoader;
import standin.StandIn;

public class MMAdTemplate extends MMAdLoader {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Activity activity, String unitId) {
        super(activity, unitId);
    }

    /** Loads config.adCount ads (at least one). */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        // Unlike the SDK, nothing is fetched over the network; answer replies at once.
        answer(config, listener::onTemplateAdLoadError, () -> listener.onTemplateAdLoaded(StandIn.ads(config.adCount, () -> new MMTemplateAd(config))));
    }
}

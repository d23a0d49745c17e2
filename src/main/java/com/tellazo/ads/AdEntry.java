package com.tellazo.ads;

import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/** A template ad of the Xiaomi pool: the loaded ads and the container they render into. */
public class AdEntry {
    public FrameLayout adContainer;
    public List<MMTemplateAd> adObjects;

    // The weight of the first ad, as the MM ads give it
    public String getWeight() {
        if (adObjects == null || adObjects.isEmpty() || adObjects.get(0) == null) {
            return "0";
        }
        return adObjects.get(0).getWeight();
    }
}

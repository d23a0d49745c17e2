package com.tellazo.ads;

import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/** Listener of MiAdPool.loadTemplate: gets a cached {@link AdEntry}, source id in {@link #adUnitId}. */
public abstract class TemplateLoadListener implements MMAdTemplate.TemplateAdListener {
    public String adUnitId;

    public abstract void onTemplateLoaded(AdEntry entry);

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        AdEntry entry = new AdEntry();
        entry.adObjects = list;
        onTemplateLoaded(entry);
    }
}

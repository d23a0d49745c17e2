/*
 * Orders entries that map a source id to an interstitial ad list so that entries whose first ad
 * weighs more come first. Null entries, and null or empty lists, compare as equal.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class InterstitialWeightComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry entry1 = (Map.Entry) o1;
        Map.Entry entry2 = (Map.Entry) o2;

        int result = 0;

        if (entry1 != null && entry2 != null) {
            List<MMFullScreenInterstitialAd> list1 = (List<MMFullScreenInterstitialAd>) entry1.getValue();
            List<MMFullScreenInterstitialAd> list2 = (List<MMFullScreenInterstitialAd>) entry2.getValue();

            if (list1 != null && list1.size() > 0 && list2 != null && list2.size() > 0) {
                qb ad1 = list1.get(0);
                qb ad2 = list2.get(0);

                if (ad1 != null && ad2 != null) {

                    // The swapped arguments give descending order: weights 1 and 7 yield
                    // Long.compare(7, 1) = 1, so the weight-7 entry moves ahead.
                    result = Long.compare(ut.weightAsLong(ad2.getWeight()), ut.weightAsLong(ad1.getWeight()));

                }

            }

        }

        return result;
    }
}

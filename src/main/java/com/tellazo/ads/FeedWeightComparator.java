/*
 * Orders entries that map a source id to a feed ad list so that the entry whose first ad weighs
 * more comes first. Null entries, and null or empty lists, compare as equal.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FeedWeightComparator implements Comparator {

    /**
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     */
    @Override
    public int compare(Object o1, Object o2) {
        int result = 0;
        Map.Entry<String, List<qb>> entry1 = (Map.Entry<String, List<qb>>) o1;

        Map.Entry<String, List<qb>> entry2 = (Map.Entry<String, List<qb>>) o2;
        if (entry1 != null && entry2 != null) {
            List<qb> list1 = entry1.getValue();
            List<qb> list2 = entry2.getValue();
            if (list1 != null && list1.size() > 0 && list2 != null && list2.size() > 0) {
                qb ad1 = (MMFeedAd) list1.get(0);
                qb ad2 = (MMFeedAd) list2.get(0);
                if (ad1 != null && ad2 != null) {
                    // The arguments are swapped to give descending order: first-ad weights 5 and 2
                    // give Long.compare(2, 5) = -1, so the weight-5 entry sorts first.
                    result = Long.compare(ut.weightAsLong(ad2.getWeight()), ut.weightAsLong(ad1.getWeight()));
                }
            }
        }
        return result;

    }

}

/*
 * Orders map entries, each a key with a list of reward video ads, by the weight of each list's
 * first ad, highest first; entries with null or empty lists, or null first ads, compare as equal.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WeightedListComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<String, List<MMRewardVideoAd>> a = (Map.Entry<String, List<MMRewardVideoAd>>) o1;
        Map.Entry<String, List<MMRewardVideoAd>> b = (Map.Entry<String, List<MMRewardVideoAd>>) o2;
        if (a == null || b == null) {
            return 0;
        }

        List<MMRewardVideoAd> listA = a.getValue();
        List<MMRewardVideoAd> listB = b.getValue();
        // Both lists must be non-empty before index 0 is read.
        if (listA != null && listA.size() > 0 && listB != null && listB.size() > 0) {
            qb rewardA = listA.get(0);
            qb rewardB = listB.get(0);
            if (rewardA != null && rewardB != null) {
                // Swapped arguments give descending order: first-ad weights 7 and 3 make the
                // weight-7 entry sort first.
                return Long.compare(ut.weightAsLong(rewardB.getWeight()), ut.weightAsLong(rewardA.getWeight()));
            }
        }
        return 0;
    }
}

/*
 * Orders qb ads by weight, highest first, because ad2 is compared before ad1; a null on either
 * side counts as equal.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.Comparator;

public class AdWeightComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        qb ad1 = (qb) obj1;
        qb ad2 = (qb) obj2;
        if (ad1 == null || ad2 == null) {
            return 0;
        }
        return Long.compare(ut.weightAsLong(ad2.getWeight()), ut.weightAsLong(ad1.getWeight()));
    }
}

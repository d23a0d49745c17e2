/*
 * Orders AdEntry objects by weight from highest to lowest, treating a null on either side as
 * equal.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;

import java.util.Comparator;

public class DescendingWeightComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AdEntry a = (AdEntry) o1;
        AdEntry b = (AdEntry) o2;
        if (a == null || b == null) {
            return 0;
        }
        // Arguments are swapped for descending order: weights 5 and 2 give Long.compare(2, 5) < 0,
        // so the weight-5 entry sorts first.
        return Long.compare(ut.weightAsLong(b.getWeight()), ut.weightAsLong(a.getWeight()));
    }
}

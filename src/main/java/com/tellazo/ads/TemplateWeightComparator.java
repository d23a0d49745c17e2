/*
 * Compares map entries whose values are lists of AdEntry by the weight of each list's first entry,
 * highest weight first.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TemplateWeightComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<String, List<AdEntry>> a = (Map.Entry<String, List<AdEntry>>) o1;
        Map.Entry<String, List<AdEntry>> b = (Map.Entry<String, List<AdEntry>>) o2;
        // Null entries, null or empty lists and null first entries all compare as equal, so such
        // entries have no order relative to the others.
        if (a == null || b == null) {
            return 0;
        }
        List<AdEntry> listA = a.getValue();
        List<AdEntry> listB = b.getValue();
        if (listA != null && listA.size() > 0 && listB != null && listB.size() > 0) {
            AdEntry entryA = listA.get(0);
            AdEntry entryB = listB.get(0);
            if (entryA != null && entryB != null) {
                // Arguments are swapped for descending order: weight 5 for a and 3 for b gives
                // Long.compare(3, 5) = -1, so a sorts first.
                return Long.compare(ut.weightAsLong(entryB.getWeight()), ut.weightAsLong(entryA.getWeight()));
            }
        }
        return 0;
    }
}

package com.tellazo.ads;

import android.app.Activity;

/** Counts ad events per ad type and result code in the per-day counters of CounterStore. */
public class AdReporter {
    public static class StatsHolderBinder {
        public static final AdReporter holder = new AdReporter();
    }

    public CounterStore counters;

    public synchronized void record(Activity activity, int type, int code) {
        if (activity == null) {
            return;
        }
        if (counters == null) {
            counters = new CounterStore(activity, true, true, "");
        }
        counters.increment(activity, type + "_" + code);
    }
}

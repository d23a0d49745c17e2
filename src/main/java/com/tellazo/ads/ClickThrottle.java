/*
 * Keeps, for each position string, the elapsed-realtime time of its last recorded click, and tells
 * whether that position is still within intervalMillis.
 */
package com.tellazo.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ClickThrottle {
    public final Map<String,Long> lastClickTimes = new HashMap<>();

    public int intervalMillis = 2 * 60 * 1000;

    public void setIntervalMillis(int value) { this.intervalMillis = value; }

    public ClickThrottle(int interval) {
        new HashMap<>();
        intervalMillis = interval;
    }
    /**
     * A click inside the window is not recorded, so repeated clicks do not extend it. With 120000
     * ms, clicks at 1000 and 50000 keep 1000, and a click at 121000 is recorded because 120000 is
     * not below the interval.
     */
    public synchronized void recordClick(String pos) {
        if(TextUtils.isEmpty(pos)) return;
        if(isThrottled(pos)) return;
        lastClickTimes.put(pos, SystemClock.elapsedRealtime());
    }

    public synchronized boolean isThrottled(String pos) {
        if(TextUtils.isEmpty(pos) || !lastClickTimes.containsKey(pos)) return false;
        Long time = lastClickTimes.get(pos);
        if(time == null || time == 0L) return false;
        return SystemClock.elapsedRealtime() - time < intervalMillis;
    }
}

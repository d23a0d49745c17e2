/*
 * Rate-limits operations per key, storing in a shared static map the elapsed-realtime of each
 * key's last allowed call.
 */
package com.tellazo.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

public class TimeThrottle {

    /**
     * 如果允许这次的操作，则返回true，否则返回false
     */
    public synchronized static boolean tryAcquire(String key,long minIntervalMs) {

        boolean canAcquire = true;

        // Null or empty keys are never throttled or recorded.
        if (TextUtils.isEmpty(key)) {

            return canAcquire;

        }

        long now = SystemClock.elapsedRealtime();

        try {

            if (lastRunTimes.containsKey(key)) {

                long timeInterval = now - lastRunTimes.get(key);
                // Example: last 1000, now 1500, minimum 1000 gives 500 and denies; a zero interval
                // passes.
                if ( 0 < timeInterval && timeInterval < minIntervalMs ) {

                    canAcquire = false;
                    return canAcquire;
                }

            }

        } catch (Throwable e) {

        }

        // Only granted calls update the time, so the window restarts from the last success.
        lastRunTimes.put(key,now);
        return canAcquire;

    }

    public static final Map<String, Long> lastRunTimes = new java.util.HashMap<>();

}

package com.tellazo.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** Session values sent with each request: install time, app opens and the first open's time. */
public class SessionParamsProvider {
    public static long installTime;
    public static int openCount;
    public static long firstOpenTime;
    public static boolean sessionStarted;

    // Counts one app open per process and remembers the time of the first open
    public static synchronized void initSession(Context context) {
        if (sessionStarted) {
            return;
        }
        sessionStarted = true;
        SharedPreferences prefs = context.getSharedPreferences("session_params", Context.MODE_PRIVATE);
        openCount = prefs.getInt("openCount", 0) + 1;
        firstOpenTime = prefs.getLong("firstOpenTime", System.currentTimeMillis());
        prefs.edit().putInt("openCount", openCount).putLong("firstOpenTime", firstOpenTime).apply();
    }
}

package com.tellazo.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** A persisted once-a-day gate: a key is allowed the first time it is asked for each calendar day. */
public class FeatureGate {

    public static final String PREFS_NAME = "feature_gate";

    public static synchronized boolean isAllowed(String key, Context context) {
        if (context == null) {
            return false;
        }
        long today = (System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 86400000L;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getLong(key, -1L) == today) {
            return false;
        }
        prefs.edit().putLong(key, today).apply();
        return true;
    }
}

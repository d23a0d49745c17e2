/*
 * Returns a stored device id for a key and creates and persists one on the first request: the OAID
 * key falls back to the system ANDROID_ID, and the other key gets a random UUID.
 */
package com.tellazo.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** Device ids for config requests, kept in preferences; the OAID falls back to ANDROID_ID. */
public class DeviceIdReader {

    public static final String OAID_KEY = "oaid";

    public static final String OTHER_KEY = "other_id";

    public static final String PREFS_NAME = "device_ids";

    public static String read(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Any stored non-empty value wins, so an id is created once and then stays the same on
        // later calls.
        String id = prefs.getString(key, "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (OAID_KEY.equals(key)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else if (OTHER_KEY.equals(key)) {
            id = UUID.randomUUID().toString();
        }
        // Any key other than the two constants, or an empty or null ANDROID_ID, ends here with ""
        // and nothing is stored.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        prefs.edit().putString(key, id).apply();
        return id;
    }
}

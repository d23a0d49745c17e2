/*
 * Caches string payloads by key in memory with an age limit measured on
 * SystemClock.elapsedRealtime, a clock that keeps counting in deep sleep and ignores wall-clock
 * changes. get returns an entry only while its age lies between 0 and maxAgeMillis. It then passes
 * the entry through addElapsedTime, which adds the time spent in the cache to a number stored in
 * the JSON payload. Both get and put lock the entries map.
 */
package com.tellazo.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {

    public final Map<String, Entry> entries = new java.util.HashMap<>();

    public void setExpiry(final long maxAgeMillis) {

        this.maxAgeMillis = maxAgeMillis;

        // A limit outside 30 s to 10 min falls back to 2 min; for example, 5000 ms becomes 120000
        // ms.
        if (maxAgeMillis < 30 * 1000 || maxAgeMillis > 10 * 60 * 1000) {

            this.maxAgeMillis = 2 * 60 * 1000;

        }

    }

    public ConfigStore() {}

    public ConfigStore(final long maxAgeMillis) {

        this.setExpiry(maxAgeMillis);

    }

    /**
     * 默认 2 min
     */
    public long maxAgeMillis = 2 * 60 * 1000;


    public String get(String key) {

        if  ( TextUtils.isEmpty(key) ) {

            return "";

        }

        synchronized (entries) {

            Entry entry =  entries.get(key);

            if ( entry != null ) {

                long age = SystemClock.elapsedRealtime() - entry.timestamp;

                // An expired entry is not removed: it stays in the map and returns an empty string
                // until put replaces it.
                if ( 0 <= age  && age <= maxAgeMillis) {

                    return addElapsedTime(entry.payload, entry.timestamp);

                }

            }

            return "";

        }

    }

    public void put(String key, String value) {

        synchronized (entries) {

            Entry entry = new Entry();
            entry.payload = value;
            entry.timestamp = SystemClock.elapsedRealtime();
            entries.put(key, entry);

        }

    }

    public final String addElapsedTime(final String payload, final long timeMs) {

        String result = payload;
        try {

            JSONObject json = new JSONObject(payload);

            long storedMs = json.optLong(ut.oooooO(new byte[]{},
                    new byte[]{}));
            long elapsedMs = SystemClock.elapsedRealtime() - timeMs;
            json.put(ut.oooooO(new byte[]{},
                    new byte[]{}), (storedMs + elapsedMs));
            result = json.toString();

        } catch (Throwable e) {

        }
        // A payload that is not a JSON object comes back unchanged, because the parse failure is
        // caught.
        return result;

    }

    public class Entry {

        public String payload;
        public long timestamp;

    }


}

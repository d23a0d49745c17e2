/*
 * Keeps a string-to-string map in memory, loaded once by the constructor from the private file
 * share_prefs, which holds a Java-serialized ConcurrentHashMap. Reads go through the inner
 * CacheReader under the shared lock, and CacheWriter only holds a reference back to its manager. A
 * missing, unreadable or wrongly typed file gives an empty map, so the constructor never leaves
 * the cache null.
 */
package com.tellazo.ads;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {

    public Context context;
    public CacheReader reader;
    public CacheWriter writer;

    public ConcurrentHashMap<String, String> cache;

    /**
     * Single-thread executor, so tasks submitted to it run one at a time in submission order.
     */
    public static ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Guards replacement of the cache field; the constructor, getCache and CacheReader.read all
     * synchronize on it.
     */
    public final Object lock = new Object();

    public CacheManager(Context context) {
        this.context = context;
        cache = new ConcurrentHashMap<>();
        synchronized (lock) {
            File file = this.context.getFileStreamPath("share_prefs");
            try {
                if (file != null && file.exists()) {
                    cache = readCacheFile(file);
                }
            } catch (Exception e) {
            } finally {
                if (cache == null) {
                    cache = new ConcurrentHashMap<>();
                }
            }
        }
    }

    /**
     * Returns the deserialized map, or null when the stored object is not a ConcurrentHashMap or
     * any error occurs; the cast is unchecked, so entry types are not verified here.
     */
    public static ConcurrentHashMap<String, String> readCacheFile(File file) {
        java.io.InputStream in = null;
        java.io.ObjectInputStream ois = null;
        try {
            in = new java.io.FileInputStream(file);
            ois = new java.io.ObjectInputStream(in);
            Object obj = ois.readObject();
            if (obj != null && obj instanceof ConcurrentHashMap) {
                return (ConcurrentHashMap<String, String>) obj;
            }
        } catch (Throwable e) {
        } finally {
            try {
                // Closing the ObjectInputStream also closes the stream under it, so in is closed
                // directly only when ois was never built.
                if (ois != null) {
                    ois.close();
                } else {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    public final ConcurrentHashMap<String, String> getCache() {
        synchronized (lock) {
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }
            return cache;
        }
    }

    public class CacheReader {
        /**
         * ConcurrentHashMap holds no null values, so a null from get means the key is absent and
         * defaultValue is returned.
         */
        public String read(String key, String defaultValue) {
            synchronized (lock) {
                String value = getCache().get(key);
                return value == null ? defaultValue : value;
            }
        }
    }

    public class CacheWriter {
        public final CacheManager owner = CacheManager.this;
    }
}

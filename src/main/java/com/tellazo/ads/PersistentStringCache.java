/*
 * Keeps a string-to-string map in memory and persists it with Java serialization to a private
 * file. The map is read from that file once, under lock, either on the calling thread or on the
 * single-thread EXECUTOR. Writer.put changes only memory; Writer.flush queues a full rewrite of
 * the file on EXECUTOR. Reader.read looks keys up in memory. Every access to mCache goes through
 * lock, so a load, put, read or flush never overlaps another.
 */
package com.tellazo.ads;

import android.content.Context;

import com.bytedance.adsdk.p.p.p.ut;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class PersistentStringCache {

    /**
     * A single thread runs preload reads and flushes one at a time, in the order they were queued.
     */
    public static ExecutorService EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Guards mCache replacement, the one-time load and file writes alike.
     */
    public final Object lock = new Object();

    public final static String fileName = ut.oooooO(new byte[]{}, new byte[]{});

    public static PersistentStringCache instance;

    /**
     * Set before the file is read, so a failed or empty read is not retried; the map simply stays
     * empty.
     */
    public boolean loaded;

    /**
     * The one cache, over the application context. With preload the file is read on EXECUTOR,
     * else at once on the calling thread.
     */
    public static synchronized PersistentStringCache getInstance(Context context, boolean preload) {
        // Only the first caller's context is kept; later calls still run load, which returns at
        // once after the first time.
        if (instance == null) {
            instance = new PersistentStringCache(context.getApplicationContext());
        }
        final PersistentStringCache cache = instance;
        if (preload) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    cache.load();
                }
            });
        } else {
            cache.load();
        }
        return cache;
    }

    public static String hashKey(String key) {
        // HashCodeFileNameGenerator turns the key's hashCode into a decimal string, so keys with
        // equal hash codes give the same result.
        return new HashCodeFileNameGenerator().generate(key);
    }

    public PersistentStringCache(Context context) {

        mContext = context;
        mCache = new java.util.concurrent.ConcurrentHashMap<String, String>();
    }

    public void load() {
        synchronized (lock) {
            if (loaded) {
                return;
            }
            loaded = true;

            File file = mContext.getFileStreamPath(fileName);
            if (file != null) {
                try {

                    if (file.exists()) {
                        // A missing file leaves the fresh map from the constructor; an unreadable
                        // one makes readCache return null, which the finally block replaces.
                        mCache = readCache(file);
                    }
                } catch (Exception e) {

                } finally {

                    if (mCache == null) {

                        mCache = new java.util.concurrent.ConcurrentHashMap<String, String>();

                    }
                }
            }

            // Covers the case where getFileStreamPath yielded null and the try block never ran.
            if (mCache == null) {

                mCache = new java.util.concurrent.ConcurrentHashMap<String, String>();

            }

        }

    }

    @SuppressWarnings("unchecked")
    public static ConcurrentHashMap<String, String> readCache(File file) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            Object res = ois.readObject();
            if (res != null && res instanceof ConcurrentHashMap) {
                return ((ConcurrentHashMap<String, String>) res);
            }
        } catch (Throwable e) {
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    public Writer mWriter;

    /**
     * An inner class, so each Writer is tied to one cache instance and its lock.
     */
    public class Writer {

        /**
         * 仅数据更新
         */
        public void put(String key, String value) {

            synchronized (lock) {

                getCache().put(key, value);
            }

        }

        /**
         * 持久化数据到存储介质
         */
        public void flush() {
            // The map is serialized when the task runs, not when flush is called, so it includes
            // puts made in between. openFileOutput in private mode overwrites the whole file each
            // time.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {

                        ObjectOutputStream oos = null;
                        OutputStream os = null;
                        try {
                            os = mContext.openFileOutput(fileName,
                                    Context.MODE_PRIVATE);
                            oos = new ObjectOutputStream(os);
                            oos.writeObject(getCache());

                        } catch (Throwable t) {
                        } finally {
                            try {
                                if (oos != null) {
                                    oos.close();
                                } else if (os != null) {
                                    os.close();
                                }
                            } catch (Throwable t) {

                            }
                        }

                    }
                }
            });
        }

    }

    public ConcurrentHashMap<String, String> mCache;

    /**
     * Recreates the map if it is ever null, so callers never get null.
     */
    public final ConcurrentHashMap<String, String> getCache() {
        synchronized (lock) {
            if (mCache == null) {
                mCache = new java.util.concurrent.ConcurrentHashMap<String, String>();
            }
            return mCache;
        }
    }

    public Context mContext;

    public Reader reader;

    public class Reader {

        /**
         * Returns null for an absent key; it does not trigger load, so it sees only what is in
         * memory.
         */
        public String read(String key) {
            synchronized (lock) {

                String result = getCache().get(key);
                return result == null ? null : result;

            }
        }

    }

}

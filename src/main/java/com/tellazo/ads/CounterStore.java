/*
 * Keeps per-key integer counters in memory and persists them as a serialized HashMap in an
 * app-private file. The file name is built from a hashed, package-based prefix, an optional suffix
 * and a day number. Keys are hashed to hex before use. The file is loaded into the shared map
 * once, under one lock, by the constructor or by the first read or increment. Each increment then
 * queues a full rewrite on a shared background thread. With clearStale the day number is today's
 * day of the year, and if that file is absent at load, files for day numbers 0 to 366 are deleted,
 * so counts start afresh each day.
 */
package com.tellazo.ads;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CounterStore {
    /**
     * A single thread shared by all instances, so loads and commits from every store run in
     * submission order.
     */
    public static ExecutorService executor;
    public String filePrefix;
    public Editor editor;
    /**
     * Set before the file is read, so a missing or unreadable file is not retried and counts stay
     * as they are.
     */
    public boolean loaded = false;
    public Reader reader;
    public Context context;
    /**
     * Guards counts and loaded for the loader, the reader, the editor and the background write.
     */
    public final Object lock = new Object();
    public final Map<String, Integer> counts = new HashMap();
    public boolean asyncLoad = false;
    public boolean clearStale = false;
    // Day of the year; selects the counter file when stale files are cleared
    public int today = 0;

    static {
        ut.oooooO(new byte[0], new byte[0]);
        executor = Executors.newSingleThreadExecutor();
    }

    public CounterStore(Context context, boolean asyncLoad, boolean clearStale, String suffix) {
        this.filePrefix = ut.oooooO(new byte[0], new byte[0]);
        this.context = context.getApplicationContext();
        this.asyncLoad = asyncLoad;
        this.clearStale = clearStale;
        if (clearStale) {
            this.today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        }
        // The prefix is the hex digest of a fixed string plus the package name; if hashing fails
        // it comes back empty and a fixed fallback name is used instead.
        String prefix = hashHex(ut.oooooO(new byte[0], new byte[0]) + this.context.getPackageName());
        if (TextUtils.isEmpty(prefix)) {
            prefix = ut.oooooO(new byte[0], new byte[0]);
        }
        // A non-empty suffix gives stores of the same package separate files.
        if (!TextUtils.isEmpty(suffix)) {
            prefix = UiHelper.newStringBuilder(prefix).append(ut.oooooO(new byte[0], new byte[0])).append(suffix).toString();
        }
        this.filePrefix = prefix;
        // With async loading the constructor returns before the file is read. A get or increment
        // made in the meantime calls loadCounts itself and waits on the lock, so it still sees the
        // loaded counts.
        if (this.asyncLoad) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    CounterStore.this.loadCounts(CounterStore.this.today);
                }
            });
        } else {
            loadCounts(this.today);
        }
    }

    /**
     * Returns 0 for a null context, an empty key or any failure. The context argument is only
     * null-checked; files are always opened through the store's own application context.
     */
    public int getCount(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        if (this.reader == null) {
            this.reader = new Reader();
        }
        Reader reader = this.reader;
        try {
            // The raw key is hashed here, matching how increment stores it.
            return reader.get(hashHex(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public void increment(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (this.editor == null) {
            this.editor = new Editor();
        }
        Editor editor = this.editor;
        try {
            editor.increment(hashHex(key));
        } catch (Exception e) {
        } finally {
            // The commit runs even when the increment threw, so the current map is rewritten
            // either way.
            editor.commit();
        }
    }

    public class Reader {

        /**
         * Makes sure the one-time load has happened, then looks up the hashed key under the lock;
         * an unknown key counts as 0.
         */
        public int get(String key) {
            CounterStore.this.loadCounts(CounterStore.this.today);
            synchronized (CounterStore.this.lock) {
                if (CounterStore.this.counts.containsKey(key)) {
                    return CounterStore.this.counts.get(key).intValue();
                }
                return 0;
            }
        }
    }

    public class Editor {

        /**
         * Example: a key absent from the map becomes 1, and a key at 4 becomes 5. The change lives
         * only in memory until the queued write runs.
         */
        public void increment(String key) {
            CounterStore.this.loadCounts(CounterStore.this.today);
            synchronized (CounterStore.this.lock) {
                if (CounterStore.this.counts.containsKey(key)) {
                    CounterStore.this.counts.put(key, Integer.valueOf(CounterStore.this.counts.get(key).intValue() + 1));
                } else {
                    CounterStore.this.counts.put(key, 1);
                }
            }
        }

        // Writes the counts to the current counter file on the background executor
        public void commit() {
            CounterStore.executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (CounterStore.this.lock) {
                        // An empty map is never written, so a store with no counts leaves any
                        // existing file untouched.
                        if (CounterStore.this.counts != null && CounterStore.this.counts.size() > 0) {
                            ObjectOutputStream objectOutputStream = null;
                            OutputStream outputStream = null;
                            try {
                                // MODE_PRIVATE replaces the whole file with the full map on each
                                // write rather than appending to it.
                                outputStream = CounterStore.this.context.openFileOutput(fileName(CounterStore.this.today), Context.MODE_PRIVATE);
                                objectOutputStream = new ObjectOutputStream(outputStream);
                                // The map is serialized while the lock is held, so no increment
                                // can change it during the write.
                                objectOutputStream.writeObject(CounterStore.this.counts);
                            } catch (Throwable th) {
                                // On failure the object stream is closed if it was created,
                                // otherwise the raw file stream; the write is then dropped without
                                // a retry.
                                try {
                                    if (objectOutputStream != null) {
                                        objectOutputStream.close();
                                    } else if (outputStream != null) {
                                        outputStream.close();
                                    }
                                } catch (Throwable e) {
                                }
                                return;
                            }
                            try {
                                objectOutputStream.close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs its body only once per instance, building the file name from the today field.
     */
    public final void loadCounts(int day) {
        synchronized (this.lock) {
            try {
                if (!this.loaded) {
                    this.loaded = true;
                    File file = this.context.getFileStreamPath(fileName(this.today));
                    if (file.exists()) {
                        Map map = null;
                        ObjectInputStream objectInputStream = null;
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(file);
                            objectInputStream = new ObjectInputStream(inputStream);
                            Object readObject = objectInputStream.readObject();
                            // Anything other than a map is ignored, and counts stay empty.
                            if (readObject != null && (readObject instanceof Map)) {
                                map = (Map) readObject;
                            }
                            try {
                                objectInputStream.close();
                            } catch (IOException e) {
                            }
                        } catch (Throwable e) {
                            try {
                                if (objectInputStream != null) {
                                    objectInputStream.close();
                                } else if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException ignored) {
                            }
                        }
                        // Loaded entries are merged into counts and overwrite any values already
                        // there under the same keys.
                        if (map != null && map.size() > 0) {
                            this.counts.putAll(map);
                        }
                    } else if (this.clearStale) {
                        // Remove the counter files of the other days, last year's later days too
                        for (int otherDay = 0; otherDay <= 366; otherDay++) {
                            // On this branch today's file does not exist, so the loop removes only
                            // older files. The range 0 to 366 covers every DAY_OF_YEAR value, and
                            // a failed delete is ignored.
                            File staleFile = this.context.getFileStreamPath(fileName(otherDay));
                            if (staleFile.exists()) {
                                staleFile.delete();
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Example: prefix P and day 45 give P, then a fixed separator string, then 45. Without
     * clearStale the day is always 0, so one file is reused.
     */
    public final String fileName(int day) {
        return this.filePrefix + ut.oooooO(new byte[0], new byte[0]) + day;
    }

    /**
     * Each digest byte becomes hex text, and a one-character result such as a for byte 10 gets a
     * fixed string prepended. Empty input or an unavailable algorithm yields an empty string.
     * str.getBytes uses the platform default charset.
     */
    public static String hashHex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(ut.oooooO(new byte[0], new byte[0])).digest(str.getBytes());
            String hex = "";
            for (byte b : digest) {
                // Masking with 255 turns a negative byte such as -1 into 255, giving ff instead of
                // a sign-extended value.
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    hexString = ut.oooooO(new byte[0], new byte[0]) + hexString;
                }
                hex = hex + hexString;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}

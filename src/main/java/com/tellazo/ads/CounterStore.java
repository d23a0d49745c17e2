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
    public static ExecutorService executor;
    public String filePrefix;
    public Editor editor;
    public boolean loaded = false;
    public Reader reader;
    public Context context;
    public final Object key = new Object();
    public final Map<String, Integer> counts = new HashMap();
    public boolean asyncLoad = false;
    public boolean clearStale = false;
    // Day of the year; selects the counter file when stale files are cleared
    public int today = 0;

    static {
        ut.oooooO(new byte[0], new byte[0]);
        executor = Executors.newSingleThreadExecutor();
    }

    public CounterStore(Context context, boolean z, boolean z2, String str) {
        this.filePrefix = ut.oooooO(new byte[0], new byte[0]);
        this.context = context.getApplicationContext();
        this.asyncLoad = z;
        this.clearStale = z2;
        if (z2) {
            this.today = Calendar.getInstance().get(6);
        }
        String prefix = hashHex(ut.oooooO(new byte[0], new byte[0]) + this.context.getPackageName());
        if (TextUtils.isEmpty(prefix)) {
            prefix = ut.oooooO(new byte[0], new byte[0]);
        }
        if (!TextUtils.isEmpty(str)) {
            prefix = UiHelper.newStringBuilder(prefix).append(ut.oooooO(new byte[0], new byte[0])).append(str).toString();
        }
        this.filePrefix = prefix;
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

    public int getCount(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        if (this.reader == null) {
            this.reader = new Reader();
        }
        Reader reader = this.reader;
        try {
            return reader.get(hashHex(str));
        } catch (Exception e) {
            return 0;
        }
    }

    public void increment(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        if (this.editor == null) {
            this.editor = new Editor();
        }
        Editor editor = this.editor;
        try {
            editor.increment(hashHex(str));
        } catch (Exception e) {
        } finally {
            editor.commit();
        }
    }

    public class Reader {

        public int get(String str) {
            CounterStore.this.loadCounts(CounterStore.this.today);
            synchronized (CounterStore.this.key) {
                if (CounterStore.this.counts.containsKey(str)) {
                    return ((Integer) CounterStore.this.counts.get(str)).intValue();
                }
                return 0;
            }
        }
    }

    public class Editor {

        public void increment(String str) {
            CounterStore.this.loadCounts(CounterStore.this.today);
            synchronized (CounterStore.this.key) {
                if (CounterStore.this.counts.containsKey(str)) {
                    CounterStore.this.counts.put(str, Integer.valueOf(((Integer) CounterStore.this.counts.get(str)).intValue() + 1));
                } else {
                    CounterStore.this.counts.put(str, 1);
                }
            }
        }

        // Writes the counts to the current counter file on the background executor
        public void commit() {
            CounterStore.executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (CounterStore.this.key) {
                        if (CounterStore.this.counts != null && CounterStore.this.counts.size() > 0) {
                            ObjectOutputStream objectOutputStream = null;
                            OutputStream openFileOutput = null;
                            try {
                                openFileOutput = CounterStore.this.context.openFileOutput(fileName(CounterStore.this.today), 0);
                                objectOutputStream = new ObjectOutputStream(openFileOutput);
                                objectOutputStream.writeObject(CounterStore.this.counts);
                            } catch (Throwable th) {
                                try {
                                    if (objectOutputStream != null) {
                                        objectOutputStream.close();
                                    } else if (openFileOutput != null) {
                                        openFileOutput.close();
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

    public final void loadCounts(int i) {
        synchronized (this.key) {
            try {
                if (!this.loaded) {
                    this.loaded = true;
                    File fileStreamPath = this.context.getFileStreamPath(fileName(this.today));
                    if (fileStreamPath.exists()) {
                        Map map = null;
                        ObjectInputStream objectInputStream = null;
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(fileStreamPath);
                            objectInputStream = new ObjectInputStream(inputStream);
                            Object readObject = objectInputStream.readObject();
                            if (readObject != null && (readObject instanceof Map)) {
                                map = (Map) readObject;
                            }
                            try {
                                objectInputStream.close();
                            } catch (IOException e) {
                            }
                        } catch (Throwable e3) {
                            try {
                                if (objectInputStream != null) {
                                    objectInputStream.close();
                                } else if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e2) {
                            }
                        }
                        if (map != null && map.size() > 0) {
                            this.counts.putAll(map);
                        }
                    } else if (this.clearStale) {
                        // Remove the counter files of the other days, last year's later days too
                        for (int i2 = 0; i2 <= 366; i2++) {
                            File fileStreamPath2 = this.context.getFileStreamPath(fileName(i2));
                            if (fileStreamPath2.exists()) {
                                fileStreamPath2.delete();
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    public final String fileName(int i) {
        return this.filePrefix + ut.oooooO(new byte[0], new byte[0]) + i;
    }

    public static String hashHex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(ut.oooooO(new byte[0], new byte[0])).digest(str.getBytes());
            String str2 = "";
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    hexString = ut.oooooO(new byte[0], new byte[0]) + hexString;
                }
                str2 = str2 + hexString;
            }
            return str2;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}

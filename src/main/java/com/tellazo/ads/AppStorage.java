/*
 * Hands out one lazily created AppStorage and builds a cache path under the app's internal files
 * directory. The path ends in a suffix that is computed once when the class loads. The root
 * directory is remembered in a public field after the first call that needs it.
 */
package com.tellazo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import java.io.File;

public class AppStorage {
    public String cacheRootPath;

    /**
     * Double-checked locking: the volatile instance field makes the object built inside the
     * synchronized block visible to other threads, so only the first of several racing callers
     * constructs it.
     */
    public static AppStorage getInstance() {
        if (instance == null) {
            synchronized (AppStorage.class) {
                if (instance == null) {
                    instance = new AppStorage();
                }
            }
        }
        return instance;
    }

    public static volatile AppStorage instance;
    public static final String dirName = ut.oooooO(new byte[0], new byte[0]);
    public static final String suffix;

    static {
        ut.oooooO(new byte[0], new byte[0]);
        suffix = ut.oooooO(new byte[0], new byte[0]);
    }

    public AppStorage() {
        new Handler(Looper.getMainLooper());
    }

    public String getCachePath(Context context) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(this.cacheRootPath)) {
            // The root is taken from the first context passed and then reused, even when a later
            // call passes another context; a root written directly to the public field is kept as
            // is.
            this.cacheRootPath = context.getFilesDir().getAbsolutePath();
        }
        // For a files directory of /data/user/0/pkg/files this yields that path, the platform
        // separator, then suffix.
        return builder.append(this.cacheRootPath).append(File.separator).append(suffix).toString();
    }

    public String getDirName() {
        return dirName;
    }
}

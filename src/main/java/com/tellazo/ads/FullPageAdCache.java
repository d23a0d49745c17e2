/*
 * Keeps the application context and a cache subdirectory for full-page ads. init runs its body
 * only once, because later calls find the context already set, and it creates the directory if it
 * is missing.
 */
package com.tellazo.ads;

import android.app.Application;
import android.content.Context;

import com.bytedance.adsdk.p.p.p.ut;

import java.io.File;

/** Cache directory of the full-page ads, set up once by AdPopupController.init. */
public class FullPageAdCache {

    public static class AdCacheHolder {
        public static final FullPageAdCache instance = new FullPageAdCache();
    }

    public Context context;
    public File cacheDir;

    public synchronized void init(Application application) {
        if (context != null) {
            return;
        }
        context = application.getApplicationContext();
        cacheDir = new File(context.getCacheDir(), ut.oooooO(new byte[]{}, new byte[]{}));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}

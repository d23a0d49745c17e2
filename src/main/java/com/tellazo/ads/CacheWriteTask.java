/*
 * Serializes the object returned by the owning CacheManager's getCache into the app-private file
 * "share_prefs", packaged as a Runnable for whatever executes it. The whole write holds the
 * manager's lock, so it cannot interleave with other code synchronized on that same lock. Any
 * failure while opening, writing or closing is swallowed.
 */
package com.tellazo.ads;

import android.content.Context;

import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class CacheWriteTask implements Runnable {
    public final CacheManager.CacheWriter owner;

    public CacheWriteTask(CacheManager.CacheWriter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CacheManager cacheManager = owner.owner;
        synchronized(cacheManager.lock) {
            OutputStream fos = null;
            ObjectOutputStream oos = null;

            try {
                fos = cacheManager.context.openFileOutput("share_prefs", Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(cacheManager.getCache());
            } catch (Throwable ignored) {
            } finally {
                try {
                    // Closing the ObjectOutputStream also closes the file stream it wraps, so fos
                    // is closed directly only when the wrapper was never created.
                    if (oos != null) {
                        oos.close();
                    } else if (fos != null) {
                        fos.close();
                    }
                } catch (Throwable ignored) {
                }

            }
        }

    }
}

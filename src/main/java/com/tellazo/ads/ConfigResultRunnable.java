/*
 * Delivers a saved result string to a config callback when run, so that the result can be posted
 * to another thread. The callback is not null-checked.
 */
package com.tellazo.ads;

import com.android.support.sdk.Gs;

public class ConfigResultRunnable implements Runnable {
    public final Gs.ConfigCallback callback;
    public final String result;

    public ConfigResultRunnable(Gs.ConfigCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.onResult(this.result);
    }
}

/*
 * Runs an AdCallback's result code as a Runnable and leaves the callback's error code unchanged.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

public class AdResultRunnable implements Runnable {
    public final AdCallback callback;
    public final int resultCode;

    public AdResultRunnable(AdCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // A null callback is skipped, and any Throwable from result is caught and dropped.
        try {
            if (callback != null) {
                callback.result(resultCode);
            }
        } catch (Throwable ignored) {
        }
    }
}

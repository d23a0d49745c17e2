package com.tellazo.ads;

import android.util.Log;

/**
 * Default uncaught-exception handler: logs the crash, then hands it to the handler that was the
 * default before this one was created.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;

    public boolean handled;

    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), e);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, e);
        }
    }
}

/*
 * Logs each uncaught exception with the name of its thread, then passes it on to the handler that
 * was the default when this one was constructed, so the usual crash handling still follows.
 */
package com.tellazo.ads;

import android.util.Log;

/** Logs an uncaught exception, then hands it to the previous default handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;

    public boolean handled;

    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        // The previous handler is captured here, so this object must be constructed before it is
        // installed as the default handler.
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

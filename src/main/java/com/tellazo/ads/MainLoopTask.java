package com.tellazo.ads;

/**
 * Runs on the main looper and makes the crash handler the main thread's own handler, so a crash
 * there goes through it even if something replaces the default handler later.
 */
public class MainLoopTask implements Runnable {
    public final CrashHandler handler;

    public MainLoopTask(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Thread.currentThread().setUncaughtExceptionHandler(handler);
    }
}

package com.tellazo.ads;

/** Makes the crash handler the main thread's own handler, even if the default is replaced later. */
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

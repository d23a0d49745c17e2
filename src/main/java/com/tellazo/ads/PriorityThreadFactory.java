/*
 * Thread factory giving every thread the same stored name and maximum priority.
 */
package com.tellazo.ads;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {

    public final String name;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        // Otherwise the thread would inherit its creator's priority.
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }

    public PriorityThreadFactory(String name) {
        this.name = name;
    }
}

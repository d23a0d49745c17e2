package com.tellazo.ads;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GnssFirstFixRunnable implements Runnable {
    public final LocationManagerCompat.PreRGnssStatusTransport transport;
    public final Executor executor;
    public final int timeToFirstFix;

    public GnssFirstFixRunnable(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor, int timeToFirstFix) {
        this.transport = transport;
        this.executor = executor;
        this.timeToFirstFix = timeToFirstFix;
    }

    @Override
    public final void run() {
        LocationManagerCompat.PreRGnssStatusTransport transport = this.transport;
        Executor executor = this.executor;
        int i = this.timeToFirstFix;
        if (transport.mExecutor == executor) {
            transport.mCallback.onFirstFix(i);
        }
    }
}

package com.tellazo.ads;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class StopCallbackRunnable implements Runnable {
    public final LocationManagerCompat.PreRGnssStatusTransport transport;
    public final Executor executor;

    @Override
    public final void run() {
        LocationManagerCompat.PreRGnssStatusTransport transport = this.transport;
        if (transport.mExecutor == this.executor) {
            transport.mCallback.onStopped();
        }
    }

    public StopCallbackRunnable(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor) {
        this.transport = transport;
        this.executor = executor;
    }
}

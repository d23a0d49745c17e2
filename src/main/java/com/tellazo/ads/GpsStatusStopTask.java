package com.tellazo.ads;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GpsStatusStopTask implements Runnable
{
    public final LocationManagerCompat.GpsStatusTransport transport;
    public final Executor executor;

    @Override
    public final void run() {
        final LocationManagerCompat.GpsStatusTransport transport = this.transport;
        final Executor executor = this.executor;
        // only notify if the transport is still bound to this executor
        if (transport.mExecutor == executor) {
            transport.mCallback.onStopped();
        }
    }

    public GpsStatusStopTask(final LocationManagerCompat.GpsStatusTransport transport, final Executor executor) {
        this.transport = transport;
        this.executor = executor;
    }
}

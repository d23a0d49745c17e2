package com.tellazo.ads;

import androidx.core.location.GnssStatusCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class GpsSatelliteStatusRunnable implements Runnable {
    public final LocationManagerCompat.GpsStatusTransport transport;
    public final Executor executor;
    public final GnssStatusCompat status;

    public GpsSatelliteStatusRunnable(LocationManagerCompat.GpsStatusTransport transport, Executor executor, GnssStatusCompat status) {
        this.transport = transport;
        this.executor = executor;
        this.status = status;
    }

    @Override
    public final void run() {
        LocationManagerCompat.GpsStatusTransport transport = this.transport;
        Executor executor = this.executor;
        GnssStatusCompat gnssStatusCompat = this.status;
        if (transport.mExecutor == executor) {
            transport.mCallback.onSatelliteStatusChanged(gnssStatusCompat);
        }
    }
}

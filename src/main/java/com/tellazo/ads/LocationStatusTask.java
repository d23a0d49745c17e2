package com.tellazo.ads;

import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;
import androidx.core.location.LocationManagerCompat;

public final class LocationStatusTask implements Runnable {

    public final LocationManagerCompat.LocationListenerTransport transport;
    public final LocationListenerCompat listener;
    public final String provider;
    public final int status;
    public final Bundle extras;

    @Override
    public final void run() {
        LocationManagerCompat.LocationListenerTransport transport = this.transport;
        LocationListenerCompat listener = this.listener;
        String provider = this.provider;
        int status = this.status;
        Bundle extras = this.extras;
        if (transport.mListener == listener) {
            listener.onStatusChanged(provider, status, extras);
        }
    }

    public LocationStatusTask(LocationManagerCompat.LocationListenerTransport transport, LocationListenerCompat listener, String provider, int status, Bundle extras) {
        this.transport = transport;
        this.listener = listener;
        this.provider = provider;
        this.status = status;
        this.extras = extras;
    }

}

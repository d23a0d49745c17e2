package com.tellazo.ads;

import android.location.Location;

import androidx.core.location.LocationListenerCompat;
import androidx.core.location.LocationManagerCompat;

public final class LocationDispatchRunnable implements Runnable {

    public final LocationManagerCompat.LocationListenerTransport transport;

    public final LocationListenerCompat listener;

    public final Location location;

    public LocationDispatchRunnable(LocationManagerCompat.LocationListenerTransport transport,
                             LocationListenerCompat listener, Location location) {
        this.transport = transport;
        this.listener = listener;
        this.location = location;
    }

    @Override
    public final void run() {
        LocationListenerCompat listener = this.listener;
        Location location = this.location;
        // Deliver only if this listener is still the one registered on the transport
        if (transport.mListener == listener) {
            listener.onLocationChanged(location);
        }
    }
}

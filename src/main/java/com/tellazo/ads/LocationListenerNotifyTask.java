package com.tellazo.ads;

import android.location.LocationListener;

import androidx.core.location.LocationListenerCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.List;

public final class LocationListenerNotifyTask implements Runnable
{
    public final LocationManagerCompat.LocationListenerTransport transport;
    public final LocationListenerCompat listener;
    public final List locations;

    @Override
    public final void run() {
        final LocationManagerCompat.LocationListenerTransport transport = this.transport;
        final LocationListener listener = this.listener;
        final List locations = this.locations;
        // only deliver if the transport still holds the same listener
        if (transport.mListener == listener) {
            listener.onLocationChanged(locations);
        }
    }

    public LocationListenerNotifyTask(final LocationManagerCompat.LocationListenerTransport transport, final LocationListenerCompat listener, final List locations) {
        this.transport = transport;
        this.listener = listener;
        this.locations = locations;
    }
}

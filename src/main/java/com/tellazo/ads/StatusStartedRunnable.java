package com.tellazo.ads;

import androidx.core.location.LocationManagerCompat;

import java.util.concurrent.Executor;

public final class StatusStartedRunnable implements Runnable {
   public final LocationManagerCompat.PreRGnssStatusTransport transport;
   public final Executor executor;

   public StatusStartedRunnable(LocationManagerCompat.PreRGnssStatusTransport transport, Executor executor) {
      this.transport = transport;
      this.executor = executor;
   }

   @Override
   public final void run() {
      LocationManagerCompat.PreRGnssStatusTransport transport = this.transport;
      Executor executor = this.executor;
      // Only notify if the transport is still bound to this executor
      if (transport.mExecutor == executor) {
         transport.mCallback.onStarted();
      }

   }
}

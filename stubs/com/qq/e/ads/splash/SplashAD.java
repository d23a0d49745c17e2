// Stand-in for Tencent GDT's splash ad (com.qq.e.ads.splash.SplashAD). fetchAdOnly: loaded (or no ad for a
// request without context or position id).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class SplashAD {

    /** How long a fetched splash stays valid. */
    public static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.load(context, posId, invalid -> listener.onNoAD(new AdError(StandIn.REQUEST_ERROR, invalid)),
                () -> listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS));
    }
}

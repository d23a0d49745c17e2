// Stand-in for Tencent GDT's SDK entry point (com.qq.e.comm.managers.GDTAdSdk): start succeeds (on the main
// thread) after initWithoutStart with a context and a non-empty app id, else fails.
package com.qq.e.comm.managers;

import android.content.Context;

import standin.StandIn;

public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static String invalid = "not initialised";

    public static volatile boolean started;

    public static void initWithoutStart(Context context, String appId) {
        invalid = StandIn.invalid(context, appId);
    }

    public static void start(final OnStartListener listener) {
        final String reason = invalid;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                started = reason == null;
                if (listener == null) {
                    return;
                }
                if (started) {
                    listener.onStartSuccess();
                } else {
                    listener.onStartFailed(new IllegalStateException(reason));
                }
            }
        });
    }
}

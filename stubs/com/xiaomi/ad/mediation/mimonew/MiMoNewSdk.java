// Stand-in for the Xiaomi mediation SDK's entry point (com.xiaomi.ad.mediation.mimonew.MiMoNewSdk).
// init succeeds (on the main thread) for a context and a non-empty app id, else fails with a code.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.loader.TaskCreateInterceptor;

import standin.StandIn;

public class MiMoNewSdk {

    public static volatile String appId;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        final String invalid = StandIn.invalid(context, appId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (invalid != null) {
                    Log.w("MiMoNewSdk", "init failed: " + invalid);
                    if (listener != null) {
                        listener.onFailed(MMAdError.LOAD_REQUEST_ERROR);
                    }
                    return;
                }
                MiMoNewSdk.appId = appId;
                TaskCreateInterceptor.setBytedanceInitState(true);
                TaskCreateInterceptor.setTencentInitState(true);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Does nothing in this stub; the SDK uses it to turn personalised ads on or off.
     */
    public static void setPersonalizedAdEnabled(boolean enabled) {
    }
}

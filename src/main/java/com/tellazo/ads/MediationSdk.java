/*
 * Lazily creates one shared MediationSdk and runs the mediation SDK init through it. A successful
 * init sets the initialized flag, so later calls skip the SDK and report success at once. A failed
 * init leaves the flag false, so the next call tries again.
 */
package com.tellazo.ads;

import android.app.Activity;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/** Initialises the Xiaomi mediation SDK once, then tells the listener; later calls answer at once. */
public class MediationSdk {
    public static volatile MediationSdk instance;
    public volatile boolean initialized;

    public static MediationSdk getInstance() {
        if (instance == null) {
            synchronized (MediationSdk.class) {
                if (instance == null) {
                    instance = new MediationSdk();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String appId, final IMediationConfigInitListener listener) {
        if (initialized) {
            listener.onSuccess();
            return;
        }
        // The app name comes from AppUtils, and the SDK is configured with debug off.
        MiMoNewSdk.init(activity, appId, AppUtils.getAppName(activity), new MIMOAdSdkConfig.Builder().setDebug(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // The flag is set before the listener runs, so a call made from inside
                        // onSuccess returns at once.
                        initialized = true;
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailed(int code) {
                        listener.onFailed(code);
                    }
                });
    }
}

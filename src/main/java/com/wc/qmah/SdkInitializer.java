package com.wc.qmah;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tellazo.ads.SdkStartListener;

/** Starts the Tencent GDT SDK with an app id. */
public class SdkInitializer {

    public static void init(Activity activity, String appId) {
        if (activity == null || TextUtils.isEmpty(appId)) {
            return;
        }
        // Already started with this app id
        if (ut.gdtStarted && appId.equals(ut.gdtAppKey)) {
            return;
        }
        GDTAdSdk.initWithoutStart(activity.getApplicationContext(), appId);
        GDTAdSdk.start(new SdkStartListener(appId));
    }
}

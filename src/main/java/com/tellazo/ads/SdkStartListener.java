/*
 * Receives the GDT SDK start result. On success it stores the app key, creates the AdConfigManager
 * singleton and only then sets ut.gdtStarted, which AdInfoHelper's GDT paths check. A failed start
 * changes nothing.
 */
package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.comm.managers.GDTAdSdk;

public class SdkStartListener implements GDTAdSdk.OnStartListener {

    public final String appKey;

    public SdkStartListener(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void onStartSuccess() {
        ut.gdtAppKey = appKey;
        AdConfigManager.getInstance();
        ut.gdtStarted = true;
    }

    @Override
    public void onStartFailed(Exception e) {
    }
}

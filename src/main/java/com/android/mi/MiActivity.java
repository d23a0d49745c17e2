package com.android.mi;

import android.app.Activity;

import com.tellazo.ads.AdPopupController;

/** Base game activity: hands runtime permission results to the ad SDK (asked before a splash ad). */
public class MiActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdPopupController.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

package com.android.mi;

import android.app.Activity;

import com.tellazo.ads.AdPopupController;

/**
 * Base activity of the game: hands the runtime permission results to the ad SDK, which asks for
 * them before a splash ad.
 */
public class MiActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdPopupController.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

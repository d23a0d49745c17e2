/*
 * Install callback that ignores whether the install succeeded.
 */
package com.tellazo.ads;

public class NoOpInstallCallback implements AdOpenHelper.InstallCallback {
    @Override
    public void onFinished(boolean result) {

    }
}

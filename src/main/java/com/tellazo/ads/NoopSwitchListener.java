package com.tellazo.ads;

public class NoopSwitchListener implements AdOpenHelper.InstallCallback {
    @Override
    public void onFinished(boolean result) {

    }
}

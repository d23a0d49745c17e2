/*
 * An InstallCallback whose onFinished does nothing, whatever the success flag.
 */
package com.tellazo.ads;

/**
 * 回调的空实现
 */
public class NoOpListener implements AdOpenHelper.InstallCallback{

    @Override
    public void onFinished(boolean success) {
    }
}

package com.tellazo.ads;

public class AdOpenHelper {

    /** Told whether opening or installing the promoted app finished successfully. */
    public interface InstallCallback {
        void onFinished(boolean success);
    }
}

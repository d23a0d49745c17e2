package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

public class AdCallbackMessage implements Runnable {

    public final AdCallback callback;
    public final int resultCode;

    public AdCallbackMessage(AdCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.result(resultCode);
        }
    }
}

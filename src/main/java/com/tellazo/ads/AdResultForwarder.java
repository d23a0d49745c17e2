/*
 * Wraps an AdCallback and passes each result code on to it, adding a follow-up code 6 after every
 * code 1; with a null wrapped callback, results are ignored.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

public class AdResultForwarder extends AdCallback
{
    public final AdCallback callback;
    
    public AdResultForwarder(final AdCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void result(final int code) {
        if (this.callback != null) {
            this.callback.result(code);
            // a result of 1 is followed by a result of 6
            if (1 == code) {
                this.callback.result(6);
            }
        }
    }
}

/*
 * Forwards a click to the action callback of the given NativeAdLoader. The callback is read at
 * click time, so one set after construction is still used, and a null callback makes the click do
 * nothing.
 */
package com.tellazo.ads;

import android.view.View;

import com.wc.qmah.NativeAdLoader;

public
class ActionClickListener implements View.OnClickListener
{
    public final NativeAdLoader host;

    public
    ActionClickListener(NativeAdLoader host)
    {
        this.host = host;
    }

    @Override
    public
    void onClick(View v)
    {
        ActionCallback cb = host.actionCallback;
        if (cb != null)
        {
            cb.onAction();
        }
    }
}

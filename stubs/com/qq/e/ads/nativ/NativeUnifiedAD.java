// Stand-in for Tencent GDT's native unified ad loader (com.qq.e.ads.nativ.NativeUnifiedAD): loadData(count) gives
// count ads, or no ad for a request without context or position id.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class NativeUnifiedAD {

    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        StandIn.load(context, posId, invalid -> listener.onNoAD(new AdError(StandIn.REQUEST_ERROR, invalid)),
                () -> listener.onADLoaded(StandIn.ads(count, NativeUnifiedADData::new)));
    }
}

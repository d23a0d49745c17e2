/*
 * Relays a GDT self-rendered native ad load to a NativeUnifiedLoadListener. A loaded list is
 * stored in ads before the holder passes itself on with posId, and a no-ad result becomes onError
 * with the SDK's code and message. listener has no null check and must be set before the SDK calls
 * back.
 */
package com.tellazo.ads;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** GDT self-rendered native ads of the preload pool, kept in {@link #ads} once loaded. */
public class NativeUnifiedAdHolder implements NativeADUnifiedListener {
    public interface NativeUnifiedLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, NativeUnifiedAdHolder ad);
    }

    public String posId;
    public NativeUnifiedLoadListener listener;
    public NativeUnifiedAD ad;
    public List<NativeUnifiedADData> ads;

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        ads = list;
        listener.onAdLoaded(posId, this);
    }

    @Override
    public void onNoAD(AdError error) {
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}

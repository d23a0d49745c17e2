// Stand-in for Tencent GDT's express ad loader (com.qq.e.ads.nativ.NativeExpressAD): loadAD(count) gives count
// NativeExpressADViews, or no ad for a request without context or position id.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.StandIn;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    public final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is dropped here; GDT applies it to video ads.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * The size is never applied to the views made here.
     */
    public void loadAD(final int count) {
        StandIn.load(context, posId, invalid -> listener.onNoAD(new AdError(StandIn.REQUEST_ERROR, invalid)),
                () -> listener.onADLoaded(StandIn.ads(count, () -> new NativeExpressADView(context, listener))));
    }
}

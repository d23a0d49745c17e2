// Stand-in for Pangle's ad loader (com.bytedance.sdk.openadsdk.TTAdNative): each load answers on the main thread
// with a plain ad, or with the error callback when the context or the code id is missing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

import standin.StandIn;

public class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMillis is ignored, so a splash load never fails by time-out here, unlike Pangle,
     * which calls onSplashLoadFail when that time runs out; render success also follows load
     * success at once, without any real rendering.
     */
    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeoutMillis) {
        StandIn.load(context, slot.getCodeId(), invalid -> listener.onSplashLoadFail(new CSJAdError() {
            @Override
            public int getCode() {
                return StandIn.REQUEST_ERROR;
            }

            @Override
            public String getMsg() {
                return invalid;
            }
        }), () -> {
            CSJSplashAd ad = new CSJSplashAd(context);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        StandIn.load(context, slot.getCodeId(), invalid -> listener.onError(StandIn.REQUEST_ERROR, invalid),
                () -> listener.onNativeExpressAdLoad(StandIn.ads(slot.getAdCount(), () -> new TTNativeExpressAd(context, slot))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        StandIn.load(context, slot.getCodeId(), invalid -> listener.onError(StandIn.REQUEST_ERROR, invalid), () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        StandIn.load(context, slot.getCodeId(), invalid -> listener.onError(StandIn.REQUEST_ERROR, invalid), () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}

// Stand-in for Pangle's ad loader (com.bytedance.sdk.openadsdk.TTAdNative): each load answers on the main thread
// with a plain ad, or with the error callback when the context or the code id is missing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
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

    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeoutMillis) {
        final String invalid = StandIn.invalid(context, slot.getCodeId());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (invalid != null) {
                    listener.onSplashLoadFail(new CSJAdError() {
                        @Override
                        public int getCode() {
                            return StandIn.REQUEST_ERROR;
                        }

                        @Override
                        public String getMsg() {
                            return invalid;
                        }
                    });
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(context);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        final String invalid = StandIn.invalid(context, slot.getCodeId());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (invalid != null) {
                    listener.onError(StandIn.REQUEST_ERROR, invalid);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final String invalid = StandIn.invalid(context, slot.getCodeId());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (invalid != null) {
                    listener.onError(StandIn.REQUEST_ERROR, invalid);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final String invalid = StandIn.invalid(context, slot.getCodeId());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (invalid != null) {
                    listener.onError(StandIn.REQUEST_ERROR, invalid);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}

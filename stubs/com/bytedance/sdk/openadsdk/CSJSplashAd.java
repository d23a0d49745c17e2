// Stand-in for Pangle's loaded splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): its view is an "Ad" TextView.
// Once the view is on screen: shown; a click on it: clicked; after StandIn.showMillis it is removed: closed.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.StandIn;

public class CSJSplashAd {

    /** Close type of a splash that ended by its own timer. */
    public static final int CLOSE_TYPE_COUNT_DOWN = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final TextView view;

    private SplashAdListener listener;

    public CSJSplashAd(Context context) {
        final CSJSplashAd ad = this;
        view = StandIn.adView(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdClick(ad);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onSplashAdShow(ad);
                }
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        if (listener != null) {
                            listener.onSplashAdClose(ad, CLOSE_TYPE_COUNT_DOWN);
                        }
                    }
                }, StandIn.showMillis);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}

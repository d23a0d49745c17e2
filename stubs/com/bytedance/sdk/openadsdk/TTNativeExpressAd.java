// Stand-in for Pangle's loaded express (banner/native) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd).
// render: render success; its view ("Ad" + "Close") on screen: shown; "Ad" clicked: clicked;
// "Close": the dislike callback's onSelected.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import standin.StandIn;

public class TTNativeExpressAd {

    /** Interaction type passed with show/click: the ad opens a landing page. */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final AdSlot slot;
    private final LinearLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new LinearLayout(context);
        StandIn.showInContainer(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(view, INTERACTION_TYPE_BROWSER);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "Close", false);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no dislike dialog appears: "Close" calls onShow then onSelected
     * directly, while Pangle shows its dialog in that activity.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Rendering here always ends in onRenderSuccess with the slot's accepted width and height,
     * never onRenderFail.
     */
    public void render() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
                }
            }
        });
    }
}

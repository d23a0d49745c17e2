/*
 * Relays the events of one express ad to a shared holder. Show, click and render failure are each
 * reported to the owner and passed as a result code to the caller's callback; a rendered view is
 * kept and added to the holder's container.
 */
package com.tellazo.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** Listens to one Pangle express ad: adds the rendered view, reports shown/clicked/failed. */
public class ExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    /** Where the express ads of one request are shown, and whom to tell. */
    public static class ExpressHolder {
        public LinearLayout container;
        public AdCallback callback;
        public String adType;
        public String title;
        public Owner owner;
    }

    /** The owner of the ad window. */
    public interface Owner {
        void close();

        void reportAdEvent(String adType, String title, String adId, String extra, int event, String detail);
    }

    /**
     * Must be set before the SDK calls back, since every event dereferences it and its owner
     * without a null check.
     */
    public ExpressHolder expressHolder;
    public String adId;
    public View adView;

    @Override
    public void onAdClicked(View view, int type) {
        // The event number given to the owner matches the callback result: 1 shown, 3 render
        // failed, 4 clicked.
        expressHolder.owner.reportAdEvent(expressHolder.adType, expressHolder.title, adId, "", 4, "");
        if (expressHolder.callback != null) {
            expressHolder.callback.result(4);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        expressHolder.owner.reportAdEvent(expressHolder.adType, expressHolder.title, adId, "", 1, "");
        if (expressHolder.callback != null) {
            expressHolder.callback.result(1);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The detail joins the numeric code and the message with no separator; code 40001 with
        // message "timeout" gives "40001timeout".
        expressHolder.owner.reportAdEvent(expressHolder.adType, expressHolder.title, adId, "", 3, code + msg);
        if (expressHolder.callback != null) {
            expressHolder.callback.result(3);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        adView = view;
        // With no container the view is only remembered in adView and is not attached anywhere.
        if (expressHolder.container != null) {
            expressHolder.container.addView(view);
        }
    }
}

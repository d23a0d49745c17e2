// Stand-in for Tencent GDT's banner (com.qq.e.ads.banner2.UnifiedBannerView): loadAD fills the view with an "Ad"
// view and a "Close" button: received (or no ad for a request without activity or position id); on screen:
// exposure; "Ad" clicked: clicked; "Close": closed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedBannerView extends LinearLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, final UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (getChildCount() > 0) {
                    listener.onADExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandIn.load(getContext(), posId, invalid -> listener.onNoAD(new AdError(StandIn.REQUEST_ERROR, invalid)), () -> {
            boolean onScreen = isAttachedToWindow();
            removeAllViews();
            StandIn.showInContainer(this, listener::onADClicked, listener::onADClosed);
            listener.onADReceive();
            if (onScreen) {
                listener.onADExposure();
            }
        });
    }
}

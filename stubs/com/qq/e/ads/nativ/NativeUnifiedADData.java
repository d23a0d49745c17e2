// Stand-in for Tencent GDT's native unified ad data (com.qq.e.ads.nativ.NativeUnifiedADData): an image-less ad
// titled "Ad". bindAdToView: exposed once the container is on screen; a click on a clickable view: clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.StandIn;

public class NativeUnifiedADData {

    private NativeADEventListener listener;

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    /**
     * Image URLs are always null here, unlike GDT, which gives the ad's image links.
     */
    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * context and logoParams are ignored, so no ad logo is added to the container, while GDT
     * places its logo there.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        if (container == null) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADError(new AdError(StandIn.REQUEST_ERROR, "no container"));
                    }
                }
            });
            return;
        }
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        final Runnable exposed = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        };
        if (container.isAttachedToWindow()) {
            StandIn.post(exposed);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    exposed.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}

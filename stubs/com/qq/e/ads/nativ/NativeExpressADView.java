// Stand-in for Tencent GDT's express ad view (com.qq.e.ads.nativ.NativeExpressADView): holds an "Ad" view and a
// "Close" button. render: render success; on screen: exposure; "Ad" clicked: clicked; "Close": closed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import standin.StandIn;

public class NativeExpressADView extends LinearLayout {

    private final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        final NativeExpressADView self = this;
        StandIn.showInContainer(this, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(self);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed(self);
            }
        });
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                removeOnAttachStateChangeListener(this);
                listener.onADExposure(self);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void render() {
        listener.onRenderSuccess(this);
    }
}

// Stand-in for Tencent GDT's native ad container (com.qq.e.ads.nativ.widget.NativeAdContainer): the FrameLayout a
// native ad is bound to.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}

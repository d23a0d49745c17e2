package com.wc.qmah;

import com.tellazo.ads.ActionCallback;

/** An HTML ad; its action button reports onAction to actionCallback. */
public class NativeAdLoader {

    public ActionCallback actionCallback;
}

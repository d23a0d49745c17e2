package com.tellazo.ads;

import android.content.Context;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

/** Run when the app goes to the background: fetches the Xiaomi pool's ad config again. */
public class AdManagerPrefetchTask implements Runnable {
    public final Context context;

    public AdManagerPrefetchTask(AdManager manager, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Gs.getOtherConfigSync(context, ut.oooooO(new byte[]{}, new byte[]{}), "",
                new AdConfigResultHandler(MiAdPool.getInstance(), null, context));
    }
}

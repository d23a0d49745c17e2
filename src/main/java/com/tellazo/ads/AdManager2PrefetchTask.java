package com.tellazo.ads;

import android.content.Context;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

/** Run when the app goes to the background: fetches the Pangle settings again. */
public class AdManager2PrefetchTask implements Runnable {
    public final Context context;

    public AdManager2PrefetchTask(AdManager2 manager, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Gs.getOtherConfigSync(context, ut.oooooO(new byte[]{}, new byte[]{}), "", new ConfigHandler(AdProvider.getProvider()));
    }
}

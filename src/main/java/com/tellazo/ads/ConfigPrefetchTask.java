package com.tellazo.ads;

import android.content.Context;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

/** Run when the app goes to the background: fetches the GDT settings again. */
public class ConfigPrefetchTask implements Runnable {
    public final AdConfigManager manager;
    public final Context context;

    public ConfigPrefetchTask(AdConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        Gs.getOtherConfigSync(context, ut.oooooO(new byte[]{}, new byte[]{}), "", new SettingsUpdater(manager));
    }
}

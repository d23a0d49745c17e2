package com.tellazo.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

public class ConfigResultForwarder implements Gs.ConfigCallback {
    public final String key;
    public final Gs.ConfigCallback callback;
    public final AdProvider provider;

    public ConfigResultForwarder(AdProvider provider, Gs.ConfigCallback callback, String str) {
        this.provider = provider;
        this.callback = callback;
        this.key = str;
    }

    @Override // com.android.support.sdk.Gs.ConfigCallback
    public void onResult(String str) {
        if (this.callback != null) {
            this.callback.onResult(TextUtils.isEmpty(str) ? this.provider.defaultConfigSource.get(this.key) : str);
        }
        this.provider.executor.execute(new ConfigParseTask(this, str));
    }
}

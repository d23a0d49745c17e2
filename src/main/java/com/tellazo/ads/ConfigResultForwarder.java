/*
 * Hands a configuration result to the caller's callback at once, then queues a ConfigParseTask on
 * the provider's executor to store it.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

public class ConfigResultForwarder implements Gs.ConfigCallback {
    public final String key;
    public final Gs.ConfigCallback callback;
    public final AdProvider provider;

    public ConfigResultForwarder(AdProvider provider, Gs.ConfigCallback callback, String key) {
        this.provider = provider;
        this.callback = callback;
        this.key = key;
    }

    @Override // com.android.support.sdk.Gs.ConfigCallback
    public void onResult(String result) {
        if (this.callback != null) {
            // An empty result is replaced by the value saved earlier in defaultConfigSource under
            // this key, so the caller still gets a fallback.
            this.callback.onResult(TextUtils.isEmpty(result) ? this.provider.defaultConfigSource.get(this.key) : result);
        }
        // The original result is queued even when it is empty, and the task then ignores it.
        this.provider.executor.execute(new ConfigParseTask(this, result));
    }
}

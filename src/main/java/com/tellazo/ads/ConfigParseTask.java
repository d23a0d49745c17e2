/*
 * Parses a configuration string on a worker thread and saves it to one of two stores on the
 * provider reached through the forwarder. If a flag in the JSON enables it, a positive expiry is
 * applied to configStore, two keys are removed and the rest is saved under the forwarder's key.
 * Otherwise the raw string goes to defaultConfigSource. Empty strings, malformed JSON and any
 * thrown error are silently dropped.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class ConfigParseTask implements Runnable {
    public final ConfigResultForwarder forwarder;
    public final String config;

    public ConfigParseTask(ConfigResultForwarder forwarder, String config) {
        this.forwarder = forwarder;
        this.config = config;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (!TextUtils.isEmpty(this.config)) {
                JSONObject json = new JSONObject(this.config);
                boolean defaultEnabled = true;
                // The first key's value only serves as the fallback for the second key. For
                // example, {first:1} with no second key enables the config, while {second:0}
                // disables it whatever the first says.
                if (json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), 0) != 1) {
                    defaultEnabled = false;
                }
                boolean enabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), defaultEnabled ? 1 : 0) == 1;
                if (enabled) {
                    long expiry = json.optLong(ut.oooooO(new byte[]{}, new byte[]{}), 0L);
                    // An absent, zero or negative value leaves the stored expiry as it was.
                    if (expiry > 0) {
                        this.forwarder.provider.configStore.setExpiry(expiry);
                    }
                    json.remove(ut.oooooO(new byte[]{}, new byte[]{}));
                    json.remove(ut.oooooO(new byte[]{}, new byte[]{}));
                    // The JSON is serialized after the removals, so the stored copy lacks those
                    // two keys.
                    this.forwarder.provider.configStore.put(this.forwarder.key, json.toString());
                    return;
                }
                // A disabled config is stored unchanged, keys included.
                this.forwarder.provider.defaultConfigSource.put(this.forwarder.key, this.config);
            }
        } catch (Throwable unused) {
        }
    }
}

/*
 * Applies a JSON config string delivered through Gs.ConfigCallback to a shared AdConfigManager.
 * Each setting is read with the object's current value as fallback, so keys missing from the JSON
 * keep their old values, and flags are stored as ints where only 1 means true. Several keys are
 * read and their results discarded. An empty string or bad JSON throws inside the try and is
 * swallowed, which leaves the settings as they were up to the failing step.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class SettingsUpdater implements Gs.ConfigCallback {
    public final AdConfigManager settings;

    public SettingsUpdater(AdConfigManager settings) {
        this.settings = settings;
    }

    @Override
    public void onResult(String config) {
        try {
            if (TextUtils.isEmpty(config)) throw new Exception(ut.oooooO(new byte[]{}, new byte[]{}));
            JSONObject json = new JSONObject(config + "");
            json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), 0);

            // For example, with the key absent and adEnabled true, the fallback is 1, so the flag
            // stays true; a value of 2 sets it to false.
            settings.adEnabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.adEnabled ? 1 : 0) == 1;
            settings.interstitialEnabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.interstitialEnabled ? 1 : 0) == 1;
            int interstitialDelay = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), 0);
            json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), 3000);
            settings.rewardEnabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.rewardEnabled ? 1 : 0) == 1;
            // optString gives an empty string when the key is absent, and that empty string is
            // still passed to blockList.update below.
            String adBlack = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            settings.intervalMillis = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.intervalMillis);
            settings.configHost = json.optString(ut.oooooO(new byte[]{}, new byte[]{}), settings.configHost);
            settings.appKey = json.optString(ut.oooooO(new byte[]{}, new byte[]{}), settings.appKey);
            settings.retryCount = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.retryCount);
            settings.cacheSize = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.cacheSize);
            settings.loadTimeout = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}), settings.loadTimeout);

            // A delay that is absent, zero or negative leaves both timings unchanged; a positive
            // delay is copied to the interstitial and reward timings alike.
            if (interstitialDelay > 0) {
                settings.interstitialTiming.delayMs = interstitialDelay;
                settings.rewardTiming.delayMs = interstitialDelay;
            }

            settings.blockList.update(adBlack);

        } catch (Throwable ignored) {

        }
    }
}

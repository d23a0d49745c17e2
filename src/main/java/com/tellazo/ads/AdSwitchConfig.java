/*
 * Parses a switch string into key-to-weight entries and answers, for each fixed key, whether that
 * slot should be blocked or enabled on this call. A check returns true when its key is present and
 * either its weight is 100 or a fresh random roll lands under the weight, so the answer can differ
 * between calls. updateConfig rebuilds the map inside a lock on it, and an empty config makes
 * every check return false.
 */
package com.tellazo.ads;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.adsdk.p.p.p.ut;

import java.util.Map;
import java.util.Random;

/**
 * 广告开关配置
 */
public class AdSwitchConfig {
    /**
     * When this is null or empty, every check returns false whatever the map holds.
     */
    public String config;
    public final String bannerKey = ut.oooooO(new byte[]{}, new byte[]{});
    public final String interstitialKey = ut.oooooO(new byte[]{}, new byte[]{});
    public final String floatingKey = ut.oooooO(new byte[]{}, new byte[]{});
    public final String keyFour = ut.oooooO(new byte[]{}, new byte[]{});
    public final String customKey = ut.oooooO(new byte[]{}, new byte[]{});
    public final String keySix = ut.oooooO(new byte[]{}, new byte[]{});
    public final String videoKey = ut.oooooO(new byte[]{}, new byte[]{});
    public final String nativeKey = ut.oooooO(new byte[]{}, new byte[]{});
    public final String keyNine;
    /**
     * Keys listed without a weight map to 100, which makes their checks always true.
     */
    public final Map<String, Integer> weights;

    public AdSwitchConfig() {
        ut.oooooO(new byte[]{}, new byte[]{});
        keyNine = ut.oooooO(new byte[]{}, new byte[]{});
        weights = new ArrayMap<>();
    }

    /**
     * For example, with weight 30 this returns true on about 30 out of 100 calls. With weight 0 or
     * a negative weight it always returns false.
     */
    public boolean isInterstitialBlocked() {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        if (weights.containsKey(interstitialKey)) {
            int weight = weights.get(interstitialKey);
            if (weight == 100 || rollPercent(weight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * nextInt(100) gives 0 to 99, so weight 1 passes one time in 100 and any weight of 100 or more
     * always passes. A new Random is created on every call.
     */
    public final boolean rollPercent(int weight) {
        if (weight <= 0) {
            return false;
        }
        int result = new Random().nextInt(100);
        return result < weight;
    }

    /**
     * Same rule as the interstitial check, applied to bannerKey.
     */
    public boolean isBannerBlocked() {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        if (weights.containsKey(bannerKey)) {
            int weight = weights.get(bannerKey);
            if (weight == 100 || rollPercent(weight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the interstitial check, applied to videoKey.
     */
    public boolean isVideoBlocked() {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        if (weights.containsKey(videoKey)) {
            int weight = weights.get(videoKey);
            if (weight == 100 || rollPercent(weight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule, but a true result here means the slot is enabled rather than blocked.
     */
    public boolean isSixthSlotEnabled() {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        if (weights.containsKey(keySix)) {
            int weight = weights.get(keySix);
            if (weight == 100 || rollPercent(weight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the interstitial check, applied to customKey.
     */
    public boolean isCustomBlocked() {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        if (weights.containsKey(customKey)) {
            int weight = weights.get(customKey);
            if (weight == 100 || rollPercent(weight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the interstitial check, applied to nativeKey.
     */
    public boolean isNativeBlocked() {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        if (weights.containsKey(nativeKey)) {
            int weight = weights.get(nativeKey);
            if (weight == 100 || rollPercent(weight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新配置
     *
     * @param config 配置
     */
    public void updateConfig(String config) {
        // The raw string is stored before locking and parsing, so the empty-config checks see the
        // new value at once.
        this.config = config;
        synchronized (weights) {
            // Clearing first means keys from the previous config never survive an update.
            weights.clear();
            try {
                if (!TextUtils.isEmpty(this.config)) {
                    String[] split = this.config.split(ut.oooooO(new byte[]{}, new byte[]{}));
                    if (split != null && split.length > 0) {
                        for (String s : split) {
                            if (!TextUtils.isEmpty(s)) {
                                // An entry with the separator is split into key and weight. A
                                // non-numeric or missing weight throws, and only that entry is
                                // dropped. For example, "k" alone becomes k=100.
                                if (s.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
                                    String[] items = s.split(ut.oooooO(new byte[]{}, new byte[]{}));
                                    try {
                                        weights.put(items[0], Integer.valueOf(items[1]));
                                    } catch (RuntimeException e) {
                                        // entry without a numeric weight: skipped
                                    }
                                } else {
                                    weights.put(s, 100);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                //ignored
            }
        }
    }
}

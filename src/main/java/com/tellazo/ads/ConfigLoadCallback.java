package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

/**
 * Slot config reply of the floating ad (AdPopupController.showFloatingAd): loads a feed ad from the
 * Xiaomi pool and shows it in a drag popup at x/y (both -1: the default place) for the position code.
 */
public class ConfigLoadCallback implements Gs.ConfigCallback {
    public final AdConfigManager manager;
    public final AdCallback callback;
    public final String itemTag;
    public final Activity activity;
    public final int x;
    public final int y;
    public final int position;

    public ConfigLoadCallback(AdConfigManager manager, AdCallback callback, String itemTag, Activity activity, int x, int y, int position) {
        this.manager = manager;
        this.callback = callback;
        this.itemTag = itemTag;
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.position = position;
    }

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                AdManager.reportCallback(manager, callback, 3);
                return;
            }
            JSONObject json = new JSONObject(result);
            int enabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String sources = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            if (enabled == 0 || TextUtils.isEmpty(sources)) {
                AdManager.reportCallback(manager, callback, 3);
                return;
            }
            FeedAdHandler handler = new FeedAdHandler(manager, sources, callback, activity, itemTag, position,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handler.x = x;
            handler.y = y;
            // 9 = the floating ad's type
            EventReporter.getInstance().loadFeed(activity, sources, 9, handler, -1L, "");
        } catch (Throwable e) {
            AdManager.reportCallback(manager, callback, 3);
        }
    }
}

/*
 * Handles a slot config reply for a floating ad. Given a source list, it builds a FeedAdHandler
 * that wraps its content, gives it the x/y position, and asks MiAdPool to load a type 9 feed with
 * that handler. On failure it reports code 3 to the callback through AdManager.reportCallback.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

/** Floating ad config reply: shows a Xiaomi feed ad in a drag popup at x/y (-1: default place). */
public class ConfigLoadCallback extends SlotConfigReply {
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
    public void load(String sources) {
        FeedAdHandler handler = new FeedAdHandler(manager, sources, callback, activity, itemTag, position,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // x and y are set as handler fields rather than passed to the constructor; -1 means the
        // default place, as the class comment says.
        handler.x = x;
        handler.y = y;
        // 9 = the floating ad's type
        MiAdPool.getInstance().loadFeed(activity, sources, 9, handler, -1L, "");
    }

    @Override
    public void fail() {
        AdManager.reportCallback(manager, callback, 3);
    }
}

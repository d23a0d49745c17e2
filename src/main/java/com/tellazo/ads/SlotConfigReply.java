/*
 * Turns a config reply string into a call to load or fail: it fails on an empty reply, a zero or
 * absent enabled flag, an empty source string or any exception, and otherwise passes the source
 * string to load. Subclasses supply both outcomes and may rework the sources through the sources
 * hook.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

/** Slot config reply: {@link #fail()} if empty, disabled or unreadable, else {@link #load(String)}. */
public abstract class SlotConfigReply implements Gs.ConfigCallback {

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                fail();
                return;
            }
            JSONObject json = new JSONObject(result);
            // optInt yields 0 when the key is absent or not numeric, so a reply without this field
            // counts as disabled.
            int enabled = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            // optString yields an empty string when the field is absent; a subclass override of
            // sources sees the whole JSON and can replace it.
            String sources = sources(json, json.optString(ut.oooooO(new byte[]{}, new byte[]{})));
            if (enabled == 0 || TextUtils.isEmpty(sources)) {
                fail();
                return;
            }
            load(sources);
        } catch (Throwable e) {
            // Catching Throwable also routes malformed JSON and any exception thrown by load into
            // fail.
            fail();
        }
    }

    /** The sources to load: the reply's. */
    public String sources(JSONObject json, String sources) {
        return sources;
    }

    public abstract void load(String sources);

    public abstract void fail();
}

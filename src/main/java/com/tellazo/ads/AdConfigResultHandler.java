/*
 * Receives a JSON config string for a MiAdPool and either loads an ad through the pool or keeps
 * the ad id for later. When the enabled value is nonzero and an ad id is present, host.loadAd gets
 * the context, id, callback and message field if a callback exists; otherwise the id is stored in
 * host.pendingAdId. Every other outcome goes to MiAdPool.failCallback with code 3.
 */
package com.tellazo.ads;

import android.content.Context;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class AdConfigResultHandler implements Gs.ConfigCallback
{
    public final MiAdPool host;
    public final AdCallback callback;
    public final Context context;
    
    public AdConfigResultHandler(final MiAdPool host, final AdCallback callback, final Context context) {
        this.host = host;
        this.callback = callback;
        this.context = context;
    }
    
    @Override
    public void onResult(final String result) {
        try {
            // An empty result fails at once even with a null callback, unlike the disabled branch
            // below, which skips failCallback when there is no callback.
            if (TextUtils.isEmpty(result)) {
                MiAdPool.failCallback(this.host, this.callback, 3);
                return;
            }
            final JSONObject jsonObject = new JSONObject(result);
            // A missing key gives 0, which is treated as disabled.
            final int enabled = jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            final String message = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            final String adId = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            if (enabled != 0 && !TextUtils.isEmpty(adId)) {
                if (!TextUtils.isEmpty(adId)) {
                    if (this.callback != null) {
                        this.host.loadAd(this.context, adId, this.callback, message);
                    }
                    else {
                        // With no callback to report to, nothing is loaded now and the id waits on
                        // the host.
                        this.host.pendingAdId = adId;
                    }
                }
            }
            else if (this.callback != null) {
                MiAdPool.failCallback(this.host, this.callback, 3);
            }
        }
        catch (final Throwable t) {
            // A parse error also reports code 3, and the callback is passed even if it is null.
            MiAdPool.failCallback(this.host, this.callback, 3);
        }
    }
}

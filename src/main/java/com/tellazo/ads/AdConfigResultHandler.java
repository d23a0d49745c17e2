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
    public void onResult(final String s) {
        try {
            if (TextUtils.isEmpty((CharSequence)s)) {
                MiAdPool.failCallback(this.host, this.callback, 3);
                return;
            }
            final JSONObject jsonObject = new JSONObject(s);
            final int optInt = jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            final String optString = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            final String optString2 = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            if (optInt != 0 && !TextUtils.isEmpty((CharSequence)optString2)) {
                if (!TextUtils.isEmpty((CharSequence)optString2)) {
                    if (this.callback != null) {
                        this.host.loadAd(this.context, optString2, this.callback, optString);
                    }
                    else {
                        this.host.pendingAdId = optString2;
                    }
                }
            }
            else if (this.callback != null) {
                MiAdPool.failCallback(this.host, this.callback, 3);
            }
        }
        catch (final Throwable t) {
            MiAdPool.failCallback(this.host, this.callback, 3);
        }
    }
}

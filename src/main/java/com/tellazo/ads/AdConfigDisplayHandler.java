package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class AdConfigDisplayHandler implements Gs.ConfigCallback
{
    public final AdConfigManager host;
    public final AdCallback callback;
    public final Activity activity;
    
    public AdConfigDisplayHandler(final AdConfigManager host, final AdCallback callback, final String s, final Activity activity) {
        this.host = host;
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    public void onResult(final String s) {
        try {
            if (TextUtils.isEmpty((CharSequence)s)) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.host, this.callback, 3);
                }
                return;
            }
            final JSONObject jsonObject = new JSONObject("" + s);
            final int optInt = jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            this.host.enabled = jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.host.enabled ? 1 : 0) == 1;
            String optString = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            final String optString2 = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            final String s3 = (TextUtils.isEmpty((CharSequence)optString2) && !TextUtils.isEmpty((CharSequence)"")
                    && "".contains(ut.oooooO(new byte[0], new byte[0]))) ? "" : optString2;
            final String configValue = AdConfigManager.resolveAdId(this.host, ut.gdtAppKey, s3);
            if (!TextUtils.isEmpty((CharSequence)configValue)) {
                optString = configValue;
            }
            if (TextUtils.isEmpty((CharSequence)optString)) {
                optString = "";
            }
            if (optInt == 0 || TextUtils.isEmpty((CharSequence)optString)) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.host, this.callback, 3);
                }
                return;
            }
            if (!TextUtils.isEmpty((CharSequence)optString)
                    && !optString.contains(ut.oooooO(new byte[0], new byte[0]))) {
                optString = optString + ut.oooooO(new byte[0], new byte[0]) + "10";
            }
            this.host.slotConfig.setConfig(optString, "");
            final AdSlotConfig.AdConfigItem configItem = this.host.slotConfig.getConfigItem();
            if (optInt == 0 || configItem == null) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.host, this.callback, 3);
                }
                return;
            }
            final ViewGroup decorView = (ViewGroup)this.activity.getWindow().getDecorView();
            MediationSdk.getInstance().init(this.activity, optString,
                    new AdShowInitListener(this.host, this.activity, configItem.unitId, this.callback, configItem.adType, decorView));
        }
        catch (final Throwable t) {
            if (this.callback != null) {
                AdConfigManager.notifyCallback(this.host, this.callback, 3);
            }
        }
    }
}

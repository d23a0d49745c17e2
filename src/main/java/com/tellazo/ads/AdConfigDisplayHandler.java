/*
 * Takes a JSON config string through Gs.ConfigCallback and, when the config turns ads on and
 * yields a source string, starts MediationSdk so an ad can be shown over the activity's decor
 * view. onResult parses the JSON and stores an enabled flag on the shared AdConfigManager. It then
 * resolves the source string with AdConfigManager.resolveAdId, feeds it into the host's slotConfig
 * and passes the resulting unit id and ad type to an AdShowInitListener. An empty result, a zero
 * flag, a missing config item or any thrown error reports code 3 through
 * AdConfigManager.notifyCallback whenever a callback exists.
 */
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
    /**
     * Shared manager whose enabled flag and slotConfig this handler writes.
     */
    public final AdConfigManager host;
    public final AdCallback callback;
    public final Activity activity;
    
    public AdConfigDisplayHandler(final AdConfigManager host, final AdCallback callback, final String itemTag, final Activity activity) {
        this.host = host;
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    public void onResult(final String result) {
        // Catching Throwable turns any JSON or SDK error into the same code-3 failure that the
        // empty-result path reports.
        try {
            if (TextUtils.isEmpty(result)) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.host, this.callback, 3);
                }
                return;
            }
            final JSONObject jsonObject = new JSONObject("" + result);
            // optInt returns 0 for a missing key, so a config without this value counts as
            // disabled at the check below.
            final int enabled = jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]));
            // The host's current flag is passed as the default, so a missing key leaves it
            // unchanged, and only a stored 1 sets it to true.
            this.host.enabled = jsonObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.host.enabled ? 1 : 0) == 1;
            String sources = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            final String rawOverrides = jsonObject.optString(ut.oooooO(new byte[0], new byte[0]));
            final String overrides = (TextUtils.isEmpty(rawOverrides) && !TextUtils.isEmpty("")
                    && "".contains(ut.oooooO(new byte[0], new byte[0]))) ? "" : rawOverrides;
            // A non-empty id from resolveAdId replaces the sources field read above; an empty one
            // leaves that field in use.
            final String resolved = AdConfigManager.resolveAdId(this.host, ut.gdtAppKey, overrides);
            if (!TextUtils.isEmpty(resolved)) {
                sources = resolved;
            }
            if (TextUtils.isEmpty(sources)) {
                sources = "";
            }
            // Stop with code 3 when the flag is 0 or there is no source string to initialise with.
            if (enabled == 0 || TextUtils.isEmpty(sources)) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.host, this.callback, 3);
                }
                return;
            }
            // A source string that lacks the string from ut.oooooO gets that string plus "10"
            // appended, so setConfig always receives a value containing it.
            if (!TextUtils.isEmpty(sources)
                    && !sources.contains(ut.oooooO(new byte[0], new byte[0]))) {
                sources = sources + ut.oooooO(new byte[0], new byte[0]) + "10";
            }
            this.host.slotConfig.setConfig(sources, "");
            // getConfigItem is read only after setConfig has been given the sources; a null item
            // ends with code 3.
            final AdSlotConfig.AdConfigItem configItem = this.host.slotConfig.getConfigItem();
            if (enabled == 0 || configItem == null) {
                if (this.callback != null) {
                    AdConfigManager.notifyCallback(this.host, this.callback, 3);
                }
                return;
            }
            // The decor view goes to AdShowInitListener as its container, and that listener is
            // handed to MediationSdk.init along with the same sources string.
            final ViewGroup decorView = (ViewGroup)this.activity.getWindow().getDecorView();
            MediationSdk.getInstance().init(this.activity, sources,
                    new AdShowInitListener(this.host, this.activity, configItem.unitId, this.callback, configItem.adType, decorView));
        }
        catch (final Throwable t) {
            if (this.callback != null) {
                AdConfigManager.notifyCallback(this.host, this.callback, 3);
            }
        }
    }
}

/*
 * Applies a JSON config reply to the AdManager store, then drives the login report and ad loading.
 * onResult copies each field into a store option, mostly using the current option as the default
 * so that missing keys keep their value. It also collects several source strings, applies
 * personalization and settings, and preloads template and secondary sources when the store is
 * ready. It then reports login info to the LoginCallback and may initialize the MiMo SDK. Finally
 * it loads banner and splash sources and may show an ad. An empty reply, or any throwable before
 * the login report, falls back to a failed empty login report plus loginMi().
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.wc.config.ServerConfig;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

public class OtherConfigHandler implements Gs.ConfigCallback {
    /**
     * Target of every setter below, and also the source of most defaults, so each read sees any
     * values already written earlier in this call.
     */
    public final AdManager store;
    /**
     * May be null; each use below checks for that.
     */
    public final LoginCallback callback;
    /**
     * Used for the MiMo init, for the app name lookup and for showAd.
     */
    public final Activity activity;

    public OtherConfigHandler(AdManager adManager, LoginCallback loginCallback, Activity activity) {
        this.store = adManager;
        this.callback = loginCallback;
        this.activity = activity;
    }

    /**
     * The order inside is significant: all options are written first, then settings, loaders, the
     * login report and the SDK init read them.
     */
    @Override
    public void onResult(String result) {
        // Records whether callback(...) already ran with parsed data, so the catch block does not
        // report a second, failed login when a later step throws.
        boolean loginReported = false;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jSONObject = new JSONObject(result);
                // Read first but stored last, as option 103, after every other option.
                int optInt = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]));
                int option1 = AdManager.getOption1(this.store);
                // The current option 1 is the fallback, so a reply without this key leaves it
                // unchanged.
                AdManager.setOption1(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), option1));
                String mimoAppId = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                // The user id, service number, photo path and area are only used by the login
                // report, and only when the login-info key is present with a value other than 1.
                String userId = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                String serviceNum = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                String photoPath = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                String area = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                // Starts true and is cleared below only when the reply's login-info key holds a
                // value other than 1.
                boolean emptyLoginInfo = true;
                // Boolean options go through ints: the current flag becomes 1 or 0 as the
                // fallback, and only a stored value of exactly 1 turns the option on; e.g. 2 or -1
                // turns it off.
                AdManager.setOption2(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption2(this.store) ? 1 : 0) == 1);
                // Unlike its neighbours, option 104 falls back to 0, so a reply without this key
                // switches it off instead of keeping it.
                AdManager.setOption104(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 0) == 1);
                AdManager.setOption3(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption3(this.store) ? 1 : 0) == 1);
                AdManager.setOption4(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption4(this.store) ? 1 : 0) == 1);
                AdManager.setOption5(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption5(this.store) ? 1 : 0) == 1);
                AdManager.setOption6(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption6(this.store) ? 1 : 0) == 1);
                AdManager.setOption7(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption7(this.store) ? 1 : 0) == 1);
                AdManager.setOption8(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption8(this.store) ? 1 : 0) == 1);
                AdManager.setOption9(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption9(this.store) ? 1 : 0) == 1);
                int overrideValue = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 0);
                // Only positive values replace the current setting.
                if (overrideValue > 0) {
                    // Assigned through the class name, so the new value is shared process-wide.
                    ServerConfig.overrideValue = overrideValue;
                }
                AdManager.setOption10(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption10(this.store) ? 1 : 0) == 1);
                AdManager.setOption11(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption11(this.store) ? 1 : 0) == 1);
                // Integer options take the current value directly as the fallback and accept any
                // int from the reply; no range is checked.
                AdManager.setOption12(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption12(this.store)));
                AdManager.setOption13(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption13(this.store)));
                AdManager.setOption14(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption14(this.store)));
                // String options fall back to the current value when the key is absent, per
                // JSONObject.optString.
                AdManager.setOption15(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption15(this.store)));
                AdManager.setOption16(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption16(this.store)));
                // Option 16 is written a second time here, this time through store.optStringFrom,
                // with the value from the line above as its default.
                AdManager.setOption16(this.store, this.store.optStringFrom(jSONObject, AdManager.getOption16(this.store), ut.oooooO(new byte[0], new byte[0])));
                AdManager.setOption17(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption17(this.store)));
                AdManager.setOption18(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption18(this.store)));
                AdManager.setOption19(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption19(this.store)));
                AdManager.setOption20(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption20(this.store)));
                AdManager.setOption21(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption21(this.store) ? 1 : 0) == 1);
                AdManager.setOption22(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption22(this.store)));
                AdManager.setOption23(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption23(this.store)));
                AdManager.setOption24(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption24(this.store)));
                AdManager.setOption25(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption25(this.store)));
                AdManager.setOption26(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption26(this.store)));
                AdManager.setOption27(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption27(this.store)));
                AdManager.setOption28(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption28(this.store)));
                AdManager.setOption29(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption29(this.store)));
                AdManager.setOption30(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption30(this.store)));
                AdManager.setOption31(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption31(this.store)));
                AdManager.setOption32(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption32(this.store)));
                AdManager.setOption33(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption33(this.store) ? 1 : 0) == 1);
                AdManager.setOption34(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption34(this.store) ? 1 : 0) == 1);
                AdManager.setOption35(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption35(this.store) ? 1 : 0) == 1);
                AdManager.setOption36(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption36(this.store)));
                AdManager.setOption37(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption37(this.store)));
                AdManager.setOption38(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption38(this.store)));
                AdManager.setOption39(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption39(this.store) ? 1 : 0) == 1);
                AdManager.setOption40(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption40(this.store)));
                AdManager.setOption41(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption41(this.store)));
                AdManager.setOption42(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption42(this.store)));
                AdManager.setOption43(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption43(this.store)));
                AdManager.setOption44(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption44(this.store)));
                AdManager.setOption45(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption45(this.store) ? 1 : 0) == 1);
                AdManager.setOption46(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption46(this.store)));
                AdManager.setOption47(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption47(this.store) ? 1 : 0) == 1);
                AdManager.setOption48(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption48(this.store)));
                // Not stored; this string only reaches the template loader below, and only when
                // the store is ready.
                String templateSources = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                // Falls back to an empty string, which then goes to SettingsManager.parseConfig
                // unchanged.
                String settings = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), "");
                AdManager.setOption49(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption49(this.store) ? 1 : 0) == 1);
                // Options 50 and 51 fall back to -1 instead of their current values, so a reply
                // without these keys resets them.
                AdManager.setOption50(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), -1));
                AdManager.setOption51(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), -1));
                // The banner and splash sources fall back to empty strings and are loaded near the
                // end whether or not the store is ready.
                String bannerSources = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), "");
                String splashSources = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), "");
                AdManager.setOption52(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption52(this.store) ? 1 : 0) == 1);
                AdManager.setOption53(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption53(this.store) ? 1 : 0) == 1);
                AdManager.setOption54(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption54(this.store) ? 1 : 0) == 1);
                AdManager.setOption55(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption55(this.store) ? 1 : 0) == 1);
                AdManager.setOption56(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption56(this.store)));
                AdManager.setOption57(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption57(this.store)));
                AdManager.setOption58(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption58(this.store)));
                AdManager.setOption59(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption59(this.store)));
                AdManager.setOption60(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption60(this.store)));
                AdManager.setOption61(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption61(this.store) ? 1 : 0) == 1);
                AdManager.setOption62(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption62(this.store)));
                AdManager.setOption63(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption63(this.store)));
                // The second write of option 63 uses the first write as its fallback, so it keeps
                // that value when its own key is absent.
                AdManager.setOption63(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption63(this.store)));
                AdManager.setOption64(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption64(this.store)));
                // Personalization stays on unless the key holds a value other than 1; MiMoNewSdk
                // receives it further down.
                boolean personalizedAdEnabled = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 1) == 1;
                String secondarySources = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), "");
                AdManager.setOption65(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption65(this.store)));
                // autoShow is 1 only for a stored 1; any other value, or an absent key, gives 0.
                int autoShow = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 0) == 1 ? 1 : 0;
                AdManager.setOption66(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption66(this.store) ? 1 : 0) == 1);
                AdManager.setOption67(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption67(this.store) ? 1 : 0) == 1);
                AdManager.setOption68(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption68(this.store)));
                AdManager.setOption69(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption69(this.store) ? 1 : 0) == 1);
                AdManager.setOption70(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption70(this.store)));
                AdManager.setOption71(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption71(this.store)));
                AdManager.setOption72(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption72(this.store)));
                AdManager.setOption73(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption73(this.store) ? 1 : 0) == 1);
                AdManager.setOption74(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption74(this.store) ? 1 : 0) == 1);
                AdManager.setOption75(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption75(this.store) ? 1 : 0) == 1);
                AdManager.setOption76(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption76(this.store)));
                AdManager.setOption77(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption77(this.store) ? 1 : 0) == 1);
                AdManager.setOption78(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption78(this.store)));
                AdManager.setOption79(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption79(this.store)));
                AdManager.setOption80(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption80(this.store) ? 1 : 0) == 1);
                AdManager.setOption81(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption81(this.store) ? 1 : 0) == 1);
                AdManager.setOption82(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption82(this.store)));
                AdManager.setOption83(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption83(this.store) ? 1 : 0) == 1);
                AdManager.setOption84(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption84(this.store)));
                AdManager.setOption85(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption85(this.store)));
                AdManager.setOption86(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption86(this.store)));
                AdManager.setOption87(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption87(this.store)));
                AdManager.setOption88(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption88(this.store)));
                AdManager.setOption89(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption89(this.store)));
                AdManager.setOption90(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption90(this.store)));
                AdManager.setOption91(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption91(this.store)));
                AdManager.setOption92(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption92(this.store)));
                AdManager.setOption93(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption93(this.store)));
                AdManager.setOption94(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption94(this.store) ? 1 : 0) == 1);
                AdManager.setOption95(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption95(this.store)));
                AdManager.setOption96(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption96(this.store)));
                AdManager.setOption97(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption97(this.store)));
                AdManager.setOption98(this.store, jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption98(this.store)));
                AdManager.setOption99(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption99(this.store)));
                AdManager.setOption100(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption100(this.store)));
                AdManager.setOption101(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), AdManager.getOption101(this.store)));
                // There is no fallback here, so a missing key sets option 102 to an empty string,
                // per JSONObject.optString.
                AdManager.setOption102(this.store, jSONObject.optString(ut.oooooO(new byte[0], new byte[0])));
                AdManager.setOption103(this.store, optInt);
                // All store options are written by now, so whatever reads the store from here on
                // sees this reply's values.
                MiMoNewSdk.setPersonalizedAdEnabled(personalizedAdEnabled);
                SettingsManager.getInstance().parseConfig(settings);
                // The template and secondary preloads run only when the store reports ready; the
                // banner and splash loads below skip this check.
                if (this.store.isReady()) {
                    AdManager.getTemplateLoader(this.store).preload(templateSources);
                    AdManager.getSecondaryLoader(this.store).load(secondarySources);
                }
                // loginMode and the login-info key both fall back to 1, so a reply without them
                // reports empty user fields and still reaches loginMi().
                int loginMode = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 1);
                if (jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 1) != 1) {
                    emptyLoginInfo = false;
                }
                if (this.callback != null) {
                    // The first argument marks a parsed reply; the second says whether the user
                    // fields that follow carry data.
                    if (emptyLoginInfo) {
                        this.callback.callback(true, false, "", "", "", "");
                    } else {
                        this.callback.callback(true, true, userId, serviceNum, photoPath, area);
                    }
                }
                // Set before loginMi, the MiMo init and the loads, so a throw in any of them is
                // swallowed without a second, failed login report.
                loginReported = true;
                // loginMi runs for mode 1, or for any other mode that AdManager.isCompatible
                // accepts; e.g. mode 0 runs it only if isCompatible(store, 0) returns true.
                if (1 == loginMode || AdManager.isCompatible(this.store, loginMode)) {
                    if (this.callback != null) {
                        this.callback.loginMi();
                    }
                }
                // MiMo is initialized only when the reply names an app id, with debug off and the
                // app name from AppUtils.
                if (!TextUtils.isEmpty(mimoAppId)) {
                    MiMoNewSdk.init(this.activity, mimoAppId, AppUtils.getAppName(this.activity), new MIMOAdSdkConfig.Builder().setDebug(false).build(), new IMediationConfigInitListener() {
                        @Override
                        public void onFailed(int code) {
                            // The outcome is only printed; a failed MiMo init does not change the
                            // login or ad flow.
                            System.out.println(ut.oooooO(new byte[0], new byte[0]) + code);
                        }

                        @Override
                        public void onSuccess() {
                            System.out.println(ut.oooooO(new byte[0], new byte[0]));
                        }
                    });
                }
                // These loads run for every parsed reply, even when the source strings are empty.
                AdManager.getBannerLoader(this.store).load(bannerSources);
                AdManager.getSplashLoader(this.store).load(splashSources);
                // An ad shows immediately only when the store is ready and the reply asked for it,
                // with no callback passed.
                if (this.store.isReady() && autoShow != 0) {
                    this.store.showAd(this.activity, null);
                }
                // Returning here skips the throw below, which is how an empty reply reaches the
                // catch block.
                return;
            }
            // Reached only for an empty or null reply, so that it ends in the failed login report.
            throw new Exception(ut.oooooO(new byte[0], new byte[0]));
        } catch (Throwable ignored) {
            // Reports failure only if the login report has not run yet. An empty reply, invalid
            // JSON or an error while copying options gets callback(false, false, empty strings)
            // and then loginMi(). Errors after the report are dropped silently.
            if (this.callback != null && !loginReported) {
                this.callback.callback(false, false, "", "", "", "");
                this.callback.loginMi();
            }
        }
    }
}

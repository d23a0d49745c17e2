/*
 * Handles the JSON reply to a config request for an AdManager. It reads a status, timeout, slot
 * id, message, config value and placement id, applies the config value and timeout to the
 * controller, picks the slot id, refreshes the slot's sources and takes the next one. Only a
 * source of type 4 goes on to load a reward video through MiAdPool. An empty reply, a non-zero
 * status with no source left, or any exception is reported through notifyFailure with code 3.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class ConfigResultCallback3 implements Gs.ConfigCallback {

    public final AdManager controller;
    public final Activity activity;
    public final String fallbackId;

    public ConfigResultCallback3(AdManager controller, Activity activity, String fallbackId) {
        this.controller = controller;
        this.activity = activity;
        this.fallbackId = fallbackId;
    }

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                controller.notifyFailure(activity, "", ut.oooooO(new byte[]{}, new byte[]{}), "", 3,  ut.oooooO(new byte[]{}, new byte[]{}) + result);
                return;
            }

            JSONObject json = new JSONObject(result);
            int status = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int timeoutConfig = json.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String slotId = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String message = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String configValue = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            AdManager.applyConfigValue(controller, configValue);
            String placementId = json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            // Precedence example: placement id p with slot id s gives p, and both empty gives
            // fallbackId.
            if (!TextUtils.isEmpty(placementId)) {
                slotId = placementId;
            }
            if (TextUtils.isEmpty(slotId)) {
                slotId = fallbackId;
            }

            AdManager.applyTimeout(controller, timeoutConfig);
            if (!TextUtils.isEmpty(slotId)) {
                AdManager.getSlotConfig(controller).updateSources(slotId,  ut.oooooO(new byte[]{}, new byte[]{}));
            }

            AdSlotConfig.ConfigResult nextAd = AdManager.getSlotConfig(controller).nextSource();
            // Status 0 ends silently even when a source exists; a non-zero status ends only when
            // no source is left, and then reports failure.
            if (status == 0 || nextAd == null) {
                if (status != 0) {
                    controller.notifyFailure(activity, "", ut.oooooO(new byte[]{}, new byte[]{}), message, 3,  ut.oooooO(new byte[]{}, new byte[]{}));
                }
                return;
            }

            MiAdPool loader;
            switch (nextAd.adType) {
                case 4:
                    loader = MiAdPool.getInstance();
                    loader.loadRewardVideo(activity, slotId, null, -1L, ut.oooooO(new byte[]{}, new byte[]{}));
                    break;
            }
        } catch (Throwable e) {
            // Detail is filled only when shouldReportDetail is true: the raw reply for a
            // JSONException, since that text did not parse, otherwise the stack trace.
            String detail = "";
            if (controller.shouldReportDetail()) {
                String trace = AppUtils.stackTraceToString(e);
                detail = e instanceof org.json.JSONException ? result : trace;
            }
            controller.notifyFailure(activity, "", ut.oooooO(new byte[]{}, new byte[]{}), "", 3, detail);
        }
    }
}

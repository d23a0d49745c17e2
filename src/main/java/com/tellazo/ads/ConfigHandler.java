/*
 * Receives a configuration result string as a callback, parses it as JSON and copies its values
 * into the owning AdProvider's flags, numbers and texts. Most values fall back to the owner's
 * current value when their key is absent, so a partial result changes only the fields it carries.
 * A few fall back to fixed defaults instead. After the fields are set it may ask the owner's
 * loader to schedule work, then passes an event string to the owner's tracker. Any parse or setter
 * failure is swallowed, which can leave the owner partly updated.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class ConfigHandler implements Gs.ConfigCallback {
    public final AdProvider owner;

    public ConfigHandler(AdProvider adProvider) {
        this.owner = adProvider;
    }

    @Override
    public void onResult(String result) {
        try {
            // A null or empty result leaves the owner untouched.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jSONObject = new JSONObject("" + result);
                jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]));
                int optInt = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]));
                int optInt2 = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]));
                jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                // Flags arrive as integers and only exactly 1 sets true, so a value of 0 or 2
                // clears the flag. An absent key keeps the current value through the 1/0 fallback.
                this.owner.setFlagA(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagA() ? 1 : 0) == 1);
                this.owner.setFlagB(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagB() ? 1 : 0) == 1);
                // Unlike its neighbours, flag C becomes true when its key is absent rather than
                // keeping its previous value.
                this.owner.setFlagC(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 1) == 1);
                this.owner.setFlagD(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagD() ? 1 : 0) == 1);
                this.owner.setFlagE(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagE() ? 1 : 0) == 1);
                this.owner.setFlagF(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagF() ? 1 : 0) == 1);
                // A missing or non-positive value means nothing is scheduled further down.
                int scheduleSeconds = jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 0);
                // IntA falls back to 3000 and IntB to 0 when their keys are absent, so an earlier
                // value is reset rather than kept.
                this.owner.setIntA(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 3000));
                this.owner.setIntB(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), 0));
                this.owner.setFlagG(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagG() ? 1 : 0) == 1);
                String event = jSONObject.optString(ut.oooooO(new byte[0], new byte[0]));
                this.owner.setFlagH(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagH() ? 1 : 0) == 1);
                this.owner.setIntC(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getIntC()));
                this.owner.setTextA(jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), this.owner.getTextA()));
                this.owner.setIntD(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getIntD()));
                this.owner.setIntE(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getIntE()));
                this.owner.setIntF(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getIntF()));
                this.owner.setTextB(jSONObject.optString(ut.oooooO(new byte[0], new byte[0]), this.owner.getTextB()));
                if (jSONObject.has(ut.oooooO(new byte[0], new byte[0]))) {
                    this.owner.setFlagI(jSONObject.optInt(ut.oooooO(new byte[0], new byte[0]), this.owner.getFlagI() ? 1 : 0) == 1);
                    this.owner.setFlagJ(true);
                    this.owner.getFlagI();
                    this.owner.setFlagK(this.owner.getFlagI());
                    this.owner.setFlagL(this.owner.getFlagI());
                    this.owner.setFlagM(this.owner.getFlagI());
                }
                // The two values read near the top are applied only here, after the other setters;
                // an absent key gives 0 from optInt.
                this.owner.setIntG(optInt);
                this.owner.setIntH(optInt2);
                if (scheduleSeconds > 0) {
                    this.owner.getLoader().schedule(scheduleSeconds);
                }
                // The event is an empty string when its key is absent, because optString defaults
                // to empty.
                this.owner.getTracker().record(event);
            }
        } catch (Throwable th) {
        }
    }
}

// Stand-in for the Xiaomi mediation SDK's common ad base (obfuscated name com.xiaomi.ad.mediation.sdk.qb).
// Weight = the ad's load sequence number (1, 2, 3 … over all stand-in ads), so a later load sorts first.
package com.xiaomi.ad.mediation.sdk;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import standin.StandIn;

public abstract class qb {

    protected final MMAdConfig config;

    private final String weight = String.valueOf(StandIn.nextLoaded());

    protected boolean used;

    protected qb(MMAdConfig config) {
        this.config = config;
    }

    public String getWeight() {
        return weight;
    }

    /** An ad is used up once shown or destroyed. */
    public boolean isExpired() {
        return used;
    }

    public void destroy() {
        used = true;
    }

    /** The error for a request lacking what the SDK needs, or null. */
    public static MMAdError invalidRequest(Object activityOrContext, String unitId) {
        String reason = StandIn.invalid(activityOrContext, unitId);
        return reason == null ? null : new MMAdError(MMAdError.LOAD_REQUEST_ERROR, String.valueOf(MMAdError.LOAD_REQUEST_ERROR), reason);
    }
}

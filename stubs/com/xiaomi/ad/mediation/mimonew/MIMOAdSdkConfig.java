// Stand-in for the Xiaomi mediation SDK's init config (com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig).
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}

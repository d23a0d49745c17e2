// Stand-in for Tencent GDT's video options (com.qq.e.ads.cfg.VideoOption).
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public final int autoPlayPolicy;
    public final boolean autoPlayMuted;

    private VideoOption(int autoPlayPolicy, boolean autoPlayMuted) {
        this.autoPlayPolicy = autoPlayPolicy;
        this.autoPlayMuted = autoPlayMuted;
    }

    public static class Builder {
        private int autoPlayPolicy = AutoPlayPolicy.WIFI;
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(autoPlayPolicy, autoPlayMuted);
        }
    }
}

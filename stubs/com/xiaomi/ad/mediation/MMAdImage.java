// Stand-in for the Xiaomi mediation SDK's ad image (com.xiaomi.ad.mediation.MMAdImage); the stand-in ads have none.
package com.xiaomi.ad.mediation;

public class MMAdImage {

    public String getUrl() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}

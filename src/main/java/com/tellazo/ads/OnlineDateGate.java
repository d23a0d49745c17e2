/*
 * Allows online data only once the wall-clock time passes a fixed epoch-millisecond cutoff.
 */
package com.tellazo.ads;

import com.android.mi.StartActivity;

public final class OnlineDateGate implements StartActivity.OnlineStartTimeCallback {

    /**
     * 返回false时不可以使用线上数据,否则可以使用线上数据
     * 2025年8月22日开始
     */
    @Override
    public final boolean canOnline() {
        final long firstReleaseDate = 1755792000000L;
        long currentTime = System.currentTimeMillis();
        // Strictly after: at the exact cutoff millisecond this still returns false.
        return currentTime > firstReleaseDate;
    }

    public static final OnlineDateGate instance = new OnlineDateGate();

}

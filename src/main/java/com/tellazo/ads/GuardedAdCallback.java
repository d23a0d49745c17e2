/*
 * Wraps a callback and forwards each result, adding at most one 6 (sent as soon as 6 or 1 first
 * arrives) and at most one 8 (after the first 3 or 7, unless a 6 came in first).
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

public class GuardedAdCallback extends AdCallback {
    public final AdConfigManager manager;
    public final AdCallback callback;
    /**
     * Set once any 6 has gone out, whether received or sent after result 1.
     */
    public boolean resultSent = false;
    /**
     * Set by a received 6 or a sent 8; it blocks any later 8.
     */
    public boolean finished = false;

    public GuardedAdCallback(AdConfigManager manager, AdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void result(int result) {
        try {
            // Without a target nothing is forwarded and no state changes.
            if (this.callback == null) {
                return;
            }

            // Result 6 is forwarded only once
            if (6 == result) {
                // A repeated 6 is dropped entirely.
                if (!resultSent) {
                    resultSent = true;
                    finished = true;
                    AdConfigManager.notifyCallback(manager, callback, result);
                }

            } else {
                // Every code other than 6 is forwarded as received.
                AdConfigManager.notifyCallback(manager, callback, result);
            }


            // After result 1 a 6 follows unless one was already sent; this path leaves finished
            // unset, so a later 3 still yields 8.
            if (1 == result) {
                if (resultSent) {
                    return;
                }
                resultSent = true;
                AdConfigManager.notifyCallback(manager, callback, 6);
                return;
            }

            if (4 == result) {
                return;
            }

            // Only 3 and 7 can trigger code 8.
            if (3 != result && 7 != result) {
                return;
            }

            if (finished) {
                return;
            }

            // Marks the flow done so a second 3 or 7 sends no further 8.
            finished = true;
            AdConfigManager.notifyCallback(manager, callback, 8);
        } catch (Throwable ignored) {

        }


    }

}

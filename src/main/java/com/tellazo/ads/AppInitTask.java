/*
 * Wraps a GameApp so that running this task hands the stored app to Helper.hA.
 */
package com.tellazo.ads;

import com.game.BallBlast.GameApp;
import com.math.test.Helper;

public final class AppInitTask implements Runnable {
    public final GameApp app;

    public AppInitTask(GameApp gameApp) {
        this.app = gameApp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Helper.hA(this.app);
    }
}

/*
 * At application start, hands GameSdk this application and an AppInitTask built from it.
 */
package com.game.BallBlast;

import android.app.Application;

import com.tellazo.ads.AppInitTask;

public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialization(this, new AppInitTask(this));
    }
}

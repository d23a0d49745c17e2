package com.game.BallBlast;

/** Outcome of a reward video, as MiAdManager reports it. */
public interface MiAdCallback {
    void onSuccess();

    void onFailed();
}

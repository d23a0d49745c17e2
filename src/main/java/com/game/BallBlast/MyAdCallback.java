package com.game.BallBlast;

/** Outcome of a reward video, as the game activity receives it. */
public interface MyAdCallback {
    void onSuccess();

    void onFailed();
}

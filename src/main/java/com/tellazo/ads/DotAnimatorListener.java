package com.tellazo.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.DotImageView;

public class DotAnimatorListener implements Animator.AnimatorListener {
    public final DotImageView view;
    public final int index;

    public DotAnimatorListener(DotImageView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.ਹ = true;
        view.O0OO0OO(index);
        view.O0OO0OO = 0.0f;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.O0OO0OO = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

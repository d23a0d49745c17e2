package com.tellazo.ads;

import android.animation.ValueAnimator;

import com.yw.game.floatmenu.DotImageView;

public class DotAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final DotImageView view;

    public DotAnimationListener(DotImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.O0OO0OO = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}

package com.tellazo.ads;

import com.yw.game.floatmenu.FloatMenuView;

public class FloatMenuListener implements FloatMenuView.o0ooO {

    public final AdAnimator holder;

    public FloatMenuListener(AdAnimator holder) {
        this.holder = holder;
    }

    @Override
    public void dismiss() {
        holder.menu.setDrawDarkBg(true);
        holder.dialog.dismiss();
        holder.animator.start();
    }

    @Override
    public void onItemClick(int position, String content) {
        holder.dialog.onItemClick(position, content);
    }
}

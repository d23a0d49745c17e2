/*
 * Adapts a ClickHandler to a view click listener: each click calls the static
 * ClickHandler.handleClick with the handler given at construction, and the clicked view is
 * ignored.
 */
package com.tellazo.ads;

import android.view.View;

import com.wc.ui.ClickHandler;

public class ButtonClickListener implements View.OnClickListener {
    public final ClickHandler target;

    public ButtonClickListener(ClickHandler target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        ClickHandler.handleClick(target);
    }
}

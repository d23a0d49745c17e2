/*
 * Click handler that detaches a fixed DraggableAdView from its parent ViewGroup, regardless of
 * which view was clicked.
 */
package com.tellazo.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wc.qmah.DraggableAdView;

public class RemoveViewOnClickListener implements View.OnClickListener {

    public final DraggableAdView view;

    public RemoveViewOnClickListener(DraggableAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        View v = this.view;
        // Any Throwable, a null stored view included, is swallowed; an already detached view has
        // no parent and is skipped.
        try {
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        } catch (Throwable e) {
        }
    }
}

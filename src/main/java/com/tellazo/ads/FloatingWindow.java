package com.tellazo.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** A view floating over the activity; hidden, it shrinks to an icon that brings it back on click. */
public class FloatingWindow {

    public boolean hidden;
    public WindowManager windowManager;
    public View overlayView;
    public View contentView;
    public ViewGroup.LayoutParams layoutParams;
}

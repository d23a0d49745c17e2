package com.tellazo.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A view floating over the activity's window. Hidden, it shrinks to a small icon; a click on the
 * icon brings the view back.
 */
public class FloatingWindow {

    public boolean hidden;
    public WindowManager windowManager;
    public View overlayView;
    public View contentView;
    public ViewGroup.LayoutParams layoutParams;
}

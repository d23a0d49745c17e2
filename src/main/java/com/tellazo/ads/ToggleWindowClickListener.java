/*
 * Handles clicks on a FloatingWindow. While the window is hidden, a click removes the overlay
 * view, adds the content view with the window's layout params and clears hidden. hidden is cleared
 * even if the swap throws, and clicks while the window is shown do nothing.
 */
package com.tellazo.ads;

import android.view.View;

public
class ToggleWindowClickListener implements View.OnClickListener
{
    public final FloatingWindow window;

    public
    ToggleWindowClickListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public
    void onClick(View v)
    {
        FloatingWindow wnd = window;
        if (wnd.hidden)
        {
            try
            {
                wnd.windowManager.removeViewImmediate(wnd.overlayView);
                wnd.windowManager.addView(wnd.contentView, wnd.layoutParams);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            wnd.hidden = false;
        }
    }
}

package com.tellazo.ads;

import android.view.View;

/**
 * A click listener that does nothing: the default close action of a view nobody listens to.
 */
public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}

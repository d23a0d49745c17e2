package com.tellazo.ads;

import android.view.View;

/** The default close action of a view nobody listens to. */
public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}

/*
 * Opens the privacy screen from PrivacyManager for the activity given at construction, each time
 * the attached view is clicked.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.view.View;

import com.game.privacy.PrivacyManager;

public
class PrivacyLinkListener implements View.OnClickListener
{
    public final Activity activity;

    public
    PrivacyLinkListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public
    void onClick(View v)
    {
        PrivacyManager.getInstance().gotoPrivacyActivity(activity);
    }
}

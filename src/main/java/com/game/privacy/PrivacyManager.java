package com.game.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.ads.PrivacyLinkListener;
import com.tellazo.ads.ResourceIds2;
import com.tellazo.ads.ResourceIds3;
import com.tellazo.ads.ViewIds;

/** The privacy entry over the game, its privacy screen, and the privacy dialog's layout knobs. */
public class PrivacyManager {

    public static volatile PrivacyManager instance;

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /** The floating entry shown over the game. */
    public TextView floatView;

    /** Height of the dialog's enter button, in dp. */
    public float getDialogEnterBtnHeight() {
        return 45f;
    }

    public int getDialogGravity() {
        return Gravity.CENTER;
    }

    // A small "Privacy" entry in the top left corner of the game; a click opens the privacy screen
    public void showFloatPrivacy(Activity activity) {
        TextView entry = new TextView(activity);
        entry.setText(ResourceIds2.ppp_opt_privacy);
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundResource(ResourceIds3.privacyicon);
        int padding = PrivacyDialog.dp2Px(6f, activity);
        entry.setPadding(padding * 2, padding, padding * 2, padding);
        entry.setOnClickListener(new PrivacyLinkListener(activity));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = PrivacyDialog.dp2Px(10f, activity);
        params.topMargin = PrivacyDialog.dp2Px(10f, activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(entry, params);
        floatView = entry;
    }

    // Shows the privacy text in the privacy dialog, read only: its button just closes it
    public void gotoPrivacyActivity(Activity activity) {
        final PrivacyDialog dialog = new PrivacyDialog(activity);
        TextView enter = dialog.findViewById(ViewIds.btn_enter);
        enter.setText(ResourceIds2.ppp_confirmed);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

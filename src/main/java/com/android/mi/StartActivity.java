package com.android.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.game.BallBlast.GameActivity;
import com.game.privacy.PrivacyDialog;
import com.tellazo.ads.ViewIds;

/** Launcher: shows the privacy dialog; on agreement runs the deferred init and opens the game. */
public class StartActivity extends Activity {

    /** Run once the user agreed to the privacy policy. */
    public static Runnable sUserAgreedPrivacyCallback;

    /** Says whether online data may be used yet. */
    public static OnlineStartTimeCallback onlineStartTimeCallback;

    public interface OnlineStartTimeCallback {
        boolean canOnline();
    }

    public PrivacyDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        privacyDialog = new PrivacyDialog(this);
        privacyDialog.findViewById(ViewIds.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrivacyAgreed();
            }
        });
        privacyDialog.show();
    }

    public void onPrivacyAgreed() {
        privacyDialog.dismiss();
        if (sUserAgreedPrivacyCallback != null) {
            sUserAgreedPrivacyCallback.run();
        }
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }
}

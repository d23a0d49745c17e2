/*
 * A non-cancellable privacy dialog whose enter button height, window gravity and width come from
 * its own setup and PrivacyManager settings. The constructor sets the button height, then posts a
 * check that caps the scroll view at half the screen height once it has been laid out; the show
 * listener then places and sizes the window.
 */
package com.game.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tellazo.ads.ResourceIds;
import com.tellazo.ads.UiHelper;
import com.tellazo.ads.StyleIds;
import com.tellazo.ads.ViewIds;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, StyleIds.PrivacyThemeDialog);
        setContentView(ResourceIds.dialog_privacy);
        int btnEnterId = ViewIds.btn_enter;
        // Only resizes the enter button when the layout contains it and it already has layout
        // params.
        if (findViewById(btnEnterId) != null) {
            ViewGroup.LayoutParams params = findViewById(btnEnterId).getLayoutParams();
            if (params != null) {
                params.height = dp2Px(PrivacyManager.getInstance().getDialogEnterBtnHeight(), getContext());
            }

        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The layout must contain this scroll view, since post is called on the result without a
        // null check.
        final View dialogScrollView = findViewById(ViewIds.dialogScrollView);
        // Posting defers the check until after layout, when getHeight returns a measured value
        // rather than zero.
        dialogScrollView.post(new Runnable() {
            @Override
            public void run() {
                View scrollView = PrivacyDialog.this.findViewById(ViewIds.dialogScrollView);
                if (scrollView != null) {
                    int scrollViewHeight = scrollView.getHeight();
                    int screenHeight = ScreenUtils.getScreenHeight(getContext());
                     // Caps a tall scroll view: on a 1920px screen, a height over 960 is set to
                     // exactly 960, while shorter ones keep their size.
                     if (scrollViewHeight > screenHeight / 2) {
                         ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                         if (layoutParams == null) {
                             layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                         }
                         layoutParams.height = screenHeight / 2;
                         scrollView.setLayoutParams(layoutParams);
                     }
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = getWindow();
                //gravity
                window.setGravity(PrivacyManager.getInstance().getDialogGravity());
                //margin
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                //size
                //dialog自适应大小
                int sw = ScreenUtils.getScreenWidth(getContext());
                int sh = ScreenUtils.getScreenHeight(getContext());
                int contentWidth = sw > sh ? sh : sw;
                // Unlike the other dialogs, the full shorter screen side is used as width, with no
                // six-sevenths reduction.
                getWindow().setLayout(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    /**
     * Converts dp to pixels through UiHelper with the dip unit, truncating to int; used above for
     * the enter button height.
     */
    public static int dp2Px(float dp, Context context) {
        return (int) (UiHelper.convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp));
    }
}

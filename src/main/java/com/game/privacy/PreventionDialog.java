/*
 * A non-cancellable prevention notice dialog; when shown, its window is centred, the decor padding
 * removed and the width set to six-sevenths of the screen's shorter side while height follows the
 * content.
 */
package com.game.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tellazo.ads.ResourceIds;
import com.tellazo.ads.UiHelper;
import com.tellazo.ads.StyleIds;

public class PreventionDialog extends Dialog {
    public PreventionDialog(Context context) {
        super(context, StyleIds.PrivacyThemeDialog);
        setContentView(ResourceIds.dialog_prevention);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = getWindow();
                //gravity
                window.setGravity(Gravity.CENTER);
                //margin
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                //size
                //dialog自适应大小
                int sw = ScreenUtils.getScreenWidth(getContext());
                int sh = ScreenUtils.getScreenHeight(getContext());
                // Taking the smaller of width and height gives one width regardless of
                // orientation.
                int contentWidth = sw > sh ? sh : sw;
                // Integer division truncates first: a shorter side of 720 gives 720 / 7 = 102,
                // times 6 = 612 px.
                getWindow().setLayout(contentWidth / 7 * 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    /**
     * Casts the converted dp value to int, so fractional pixels are dropped.
     */
    public static int dp2Px(float dp, Context context) {
        return (int) (UiHelper.convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp));
    }
}

package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.adsdk.p.p.p.ut;
import com.wc.qmah.IconView;

public
class PrivacyBanner
{
    public volatile static PrivacyBanner instance = null;

    public FrameLayout          overlayLayout;
    public LinearLayout         contentLayout;
    public TextView             messageView;
    public Runnable             hideRunnable;

    public
    static
    PrivacyBanner getInstance()
    {
        if (instance == null)
        {
            synchronized (PrivacyBanner.class)
            {
                if (instance == null)
                {
                    instance = new PrivacyBanner();
                }
            }
        }
        return instance;
    }

    public
    PrivacyBanner() {}

    public
    void show(final Activity activity, final View.OnClickListener actionListener, View.OnClickListener hideListener)
    {
        try
        {
            FrameLayout fl = this.overlayLayout;
            if (fl != null)
            {
                fl.setVisibility(View.GONE);
                this.removeFromParent(this.overlayLayout);
            }
            final int padding = ut.dpToPx(activity, 10.0f);
            final int margin  = ut.dpToPx(activity, 50.0f);

            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(parseColor(ut.oooooO(new byte[]{}, new byte[]{}), 0x99000000));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlay.setOnClickListener(hideListener);
            overlayLayout = overlay;

            View decorview = activity.getWindow().getDecorView();
            if ((decorview == null) || !(decorview instanceof ViewGroup))
            {
                activity.addContentView(overlay, layoutParams);
            }
            else
            {
                ((ViewGroup)decorview).addView(overlay, layoutParams);
            }

            LinearLayout container = new LinearLayout(activity);
            this.contentLayout = container;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams layoutParamsLL = new FrameLayout.LayoutParams(-2, -2);

            container.setPadding(padding, 0, padding, padding);

            layoutParamsLL.topMargin = margin;
            layoutParamsLL.gravity   = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            container.setLayoutParams(layoutParamsLL);
            overlay.addView(container);

            IconView imageView = new IconView(activity);
            int size = ut.dpToPx(activity, 30.0f);
            container.addView(imageView, new ViewGroup.LayoutParams(size, size));

            TextView textView2 = new TextView(activity);
            textView2.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            textView2.setTextColor(Color.WHITE);
            textView2.setTextSize(18);

            LinearLayout.LayoutParams layoutParamsTV2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsTV2.gravity = Gravity.CENTER;
            container.addView(textView2, layoutParamsTV2);

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams layoutParamsLL2 = new FrameLayout.LayoutParams(-2, -2);

            content.setPadding(padding, 0, padding, padding);

            layoutParamsLL2.gravity = Gravity.CENTER;

            content.setLayoutParams(layoutParamsLL2);

            content.setBackgroundColor(Color.WHITE);
            overlay.addView(content);

            TextView textView3 = new TextView(activity);

            int flag = textView3.getPaintFlags();
            textView3.setPaintFlags(flag | Paint.UNDERLINE_TEXT_FLAG);

            textView3.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            textView3.setTextColor(Color.GRAY);
            textView3.setTextSize(12);

            int paddingtextv3 = ut.dpToPx(activity, 5.0f);
            textView3.setPadding(paddingtextv3, paddingtextv3, paddingtextv3, paddingtextv3);

            LinearLayout.LayoutParams layoutParamsTV3 = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsTV3.gravity    = Gravity.LEFT | Gravity.TOP;
            layoutParamsTV3.topMargin  = ut.dpToPx(activity, 5.0f);
            layoutParamsTV3.leftMargin = ut.dpToPx(activity, 5.0f);
            content.addView(textView3, layoutParamsTV3);
            textView3.setOnClickListener(new PrivacyLinkListener(activity));

            IconView closeIcon2 = new IconView(activity);
            size = ut.dpToPx(activity, 30.0f);
            content.addView(closeIcon2, new ViewGroup.LayoutParams(size, size));

            TextView messageView = new TextView(activity);
            messageView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            messageView.setTextColor(Color.BLACK);
            messageView.setTextSize(18);
            this.messageView = messageView;
            LinearLayout.LayoutParams layoutParamsTV4 = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsTV4.gravity = Gravity.CENTER;
            content.addView(messageView, layoutParamsTV4);

            LinearLayout content2 = new LinearLayout(activity);
            content2.setOrientation(LinearLayout.VERTICAL);
            content2.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParamsLlC2 = new LinearLayout.LayoutParams(-2, -2);
            content.addView(content2, layoutParamsLlC2);

            TextView btnActionV3 = new TextView(activity);
            btnActionV3.setBackground(this.createBackground(activity));
            btnActionV3.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            btnActionV3.setTextColor(Color.WHITE);
            btnActionV3.setOnClickListener(actionListener);
            btnActionV3.setTextSize(16);
            btnActionV3.setPadding(padding, paddingtextv3, padding, paddingtextv3);
            layoutParamsLlC2.gravity   = Gravity.CENTER;
            layoutParamsLlC2.topMargin = padding;
            content2.addView(btnActionV3, new LinearLayout.LayoutParams(-2, -2));

            content.setVisibility(View.INVISIBLE);

            if (hideRunnable != null)
            {
                overlayLayout.removeCallbacks(hideRunnable);
            }

            // After the delay, reveal the dialog and drop the header container
            this.hideRunnable = new Runnable()
            {
                @Override
                public
                void run()
                {
                    if ((actionListener != null) && (content != null))
                    {
                        content.setVisibility(View.VISIBLE);
                    }
                    if (contentLayout != null)
                    {
                        removeFromParent(contentLayout);
                    }
                }
            };
            overlayLayout.postDelayed(hideRunnable, 5000);

            TextView textViewc2 = new TextView(activity);
            layoutParamsLlC2 = new LinearLayout.LayoutParams(-2, -2);
            textViewc2.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            textViewc2.setTextColor(Color.GRAY);
            textViewc2.setTextSize(10);
            content2.addView(textViewc2, layoutParamsLlC2);

            String text5 = "";
            String extra = "";
            if (!TextUtils.isEmpty(text5) || !TextUtils.isEmpty(extra))
            {
                LinearLayout userContentLayout = new LinearLayout(activity);
                userContentLayout.setOrientation(LinearLayout.VERTICAL);
                userContentLayout.setGravity(Gravity.CENTER);
                layoutParamsLlC2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParamsLlC2.topMargin = padding;
                content.addView(userContentLayout, layoutParamsLlC2);
                if (!TextUtils.isEmpty(text5))
                {
                    TextView hwidText = new TextView(activity);
                    hwidText.setText(text5 + ut.oooooO(new byte[]{}, new byte[]{}));
                    hwidText.setTextColor(Color.BLACK);
                    hwidText.setTextSize(12);
                    hwidText.setSingleLine(false);
                    userContentLayout.addView(hwidText);
                }
                if (!TextUtils.isEmpty(extra))
                {
                    TextView extraText = new TextView(activity);
                    extraText.setText(extra + ut.oooooO(new byte[]{}, new byte[]{}));
                    extraText.setSingleLine(false);
                    extraText.setTextColor(Color.BLACK);
                    extraText.setTextSize(12);
                    LinearLayout.LayoutParams layoutParamsLlC3 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParamsLlC3.topMargin = paddingtextv3;
                    userContentLayout.addView(extraText, layoutParamsLlC3);
                }
            }

            TextView bottomText = new TextView(activity);
            LinearLayout.LayoutParams layoutParamsLlC4 = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsLlC4.topMargin = paddingtextv3;
            bottomText.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            bottomText.setTextColor(Color.BLACK);
            bottomText.setTextSize(10);
            content.addView(bottomText, layoutParamsLlC4);
        }
        catch (Throwable e)
        {}
    }

    public final
    void removeFromParent(View view)
    {
        if (view == null)
        {
            return;
        }
        try
        {
            ViewParent parent = view.getParent();
            if ((parent != null) && (parent instanceof ViewGroup))
            {
                ((ViewGroup)parent).removeView(view);
            }
        }
        catch (Throwable e)
        {}
    }

    public final
    GradientDrawable createBackground(final Context activity)
    {
        final int dp1  = ut.dpToPx(activity, 1.0f);
        final int dp3 = ut.dpToPx(activity, 5.0f);
        int borderColor = parseColor(ut.oooooO(new byte[]{}, new byte[]{}), Color.DKGRAY);
        int bgColor     = parseColor(ut.oooooO(new byte[]{}, new byte[]{}), Color.DKGRAY);
        GradientDrawable gradientDrawable = UiHelper.createSolidDrawable(bgColor);
        gradientDrawable.setCornerRadius(dp3);
        gradientDrawable.setStroke(dp1, borderColor);
        return gradientDrawable;
    }

    // A hidden colour that reads as "" is no colour: the fallback is used then
    public static
    int parseColor(String color, int fallback)
    {
        try
        {
            return Color.parseColor(color);
        }
        catch (Throwable e)
        {
            return fallback;
        }
    }

    public
    void dismiss()
    {
        try
        {
            FrameLayout fl = this.overlayLayout;
            if (fl != null)
            {
                fl.setVisibility(View.GONE);
                this.removeFromParent(this.overlayLayout);
                overlayLayout.removeCallbacks(hideRunnable);
            }
        }
        catch (Throwable e)
        {}
    }
}

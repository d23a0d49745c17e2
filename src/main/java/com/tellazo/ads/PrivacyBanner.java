/*
 * Builds an overlay on top of an activity's window. A dimmed full-screen layer holds a small
 * header near the top and a centred white dialog with a privacy link, a message, an action button
 * and notes. The dialog starts invisible, and a delayed task shows it after five seconds and
 * removes the header. show first hides and detaches any earlier overlay, and dismiss removes the
 * current overlay and its pending task. Views are kept in fields so SetTextRunnable can change the
 * message later. Errors while building are swallowed, leaving whatever views were already added.
 */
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
    /**
     * Created lazily by getInstance, and volatile so that the double-checked locking there sees a
     * fully built object.
     */
    public volatile static PrivacyBanner instance = null;

    /**
     * Root of the current overlay, replaced on every show.
     */
    public FrameLayout          overlayLayout;
    /**
     * Header container near the top, removed by the delayed task.
     */
    public LinearLayout         contentLayout;
    /**
     * Message view inside the dialog, which SetTextRunnable writes to later.
     */
    public TextView             messageView;
    /**
     * Delayed task that reveals the dialog, kept so dismiss can remove it from the overlay's
     * queue.
     */
    public Runnable             hideRunnable;

    public
    static
    PrivacyBanner getInstance()
    {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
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

    /**
     * Adds views to the activity window, so it must run on the UI thread. actionListener is set on
     * the button and also gates the reveal: if it is null, the dialog stays invisible.
     * hideListener handles taps on the dim background.
     */
    public
    void show(final Activity activity, final View.OnClickListener actionListener, View.OnClickListener hideListener)
    {
        try
        {
            // Hides and detaches an earlier overlay first so that repeated calls don't stack
            // layers.
            FrameLayout fl = this.overlayLayout;
            if (fl != null)
            {
                fl.setVisibility(View.GONE);
                this.removeFromParent(this.overlayLayout);
            }
            final int padding = ut.dpToPx(activity, 10.0f);
            final int margin  = ut.dpToPx(activity, 50.0f);

            FrameLayout overlay = new FrameLayout(activity);
            // If the colour string doesn't parse, the fallback is black at alpha 0x99, about 60%
            // opacity.
            overlay.setBackgroundColor(parseColor(ut.oooooO(new byte[]{}, new byte[]{}), 0x99000000));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlay.setOnClickListener(hideListener);
            overlayLayout = overlay;

            View decorview = activity.getWindow().getDecorView();
            // The overlay goes on the decor view so it covers the whole window, and addContentView
            // is used when the decor view isn't a ViewGroup.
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

            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The header is padded on the sides and bottom but not the top. It sits at the top
            // centre, pushed down by margin.
            container.setPadding(padding, 0, padding, padding);

            containerParams.topMargin = margin;
            containerParams.gravity   = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            container.setLayoutParams(containerParams);
            overlay.addView(container);

            IconView imageView = new IconView(activity);
            int size = ut.dpToPx(activity, 30.0f);
            container.addView(imageView, new ViewGroup.LayoutParams(size, size));

            TextView titleView = new TextView(activity);
            titleView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(18);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            container.addView(titleView, titleParams);

            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);

            // The dialog is a separate child of the overlay, centred on its own, so removing the
            // header later doesn't move it.
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            content.setPadding(padding, 0, padding, padding);

            contentParams.gravity = Gravity.CENTER;

            content.setLayoutParams(contentParams);

            content.setBackgroundColor(Color.WHITE);
            overlay.addView(content);

            TextView linkView = new TextView(activity);

            int flag = linkView.getPaintFlags();
            // OR-ing in the underline flag keeps the paint flags that are already set.
            linkView.setPaintFlags(flag | Paint.UNDERLINE_TEXT_FLAG);

            linkView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            linkView.setTextColor(Color.GRAY);
            linkView.setTextSize(12);

            int smallPadding = ut.dpToPx(activity, 5.0f);
            linkView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);

            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linkParams.gravity    = Gravity.LEFT | Gravity.TOP;
            linkParams.topMargin  = ut.dpToPx(activity, 5.0f);
            linkParams.leftMargin = ut.dpToPx(activity, 5.0f);
            content.addView(linkView, linkParams);
            // Tapping the link opens the privacy screen through PrivacyLinkListener.
            linkView.setOnClickListener(new PrivacyLinkListener(activity));

            IconView contentIcon = new IconView(activity);
            size = ut.dpToPx(activity, 30.0f);
            content.addView(contentIcon, new ViewGroup.LayoutParams(size, size));

            TextView messageView = new TextView(activity);
            messageView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            messageView.setTextColor(Color.BLACK);
            messageView.setTextSize(18);
            this.messageView = messageView;
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageParams.gravity = Gravity.CENTER;
            content.addView(messageView, messageParams);

            LinearLayout buttonLayout = new LinearLayout(activity);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // params is attached to buttonLayout here, so the gravity and topMargin set on this
            // same object below still apply to it at the next layout pass.
            content.addView(buttonLayout, params);

            TextView actionButton = new TextView(activity);
            actionButton.setBackground(this.createBackground(activity));
            actionButton.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            actionButton.setTextColor(Color.WHITE);
            actionButton.setOnClickListener(actionListener);
            actionButton.setTextSize(16);
            actionButton.setPadding(padding, smallPadding, padding, smallPadding);
            params.gravity   = Gravity.CENTER;
            params.topMargin = padding;
            buttonLayout.addView(actionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // INVISIBLE, unlike GONE, keeps the dialog's space in the layout while it is hidden.
            content.setVisibility(View.INVISIBLE);

            // Removes the earlier task through the overlay before the field that refers to it is
            // overwritten.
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
            // Runs 5000 ms after show, posted on the overlay view.
            overlayLayout.postDelayed(hideRunnable, 5000);

            TextView buttonNote = new TextView(activity);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonNote.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            buttonNote.setTextColor(Color.GRAY);
            buttonNote.setTextSize(10);
            buttonLayout.addView(buttonNote, params);

            String hwid = "";
            String extra = "";
            if (!TextUtils.isEmpty(hwid) || !TextUtils.isEmpty(extra))
            {
                LinearLayout userContentLayout = new LinearLayout(activity);
                userContentLayout.setOrientation(LinearLayout.VERTICAL);
                userContentLayout.setGravity(Gravity.CENTER);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = padding;
                content.addView(userContentLayout, params);
                if (!TextUtils.isEmpty(hwid))
                {
                    TextView hwidText = new TextView(activity);
                    hwidText.setText(hwid + ut.oooooO(new byte[]{}, new byte[]{}));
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
                    LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    extraParams.topMargin = smallPadding;
                    userContentLayout.addView(extraText, extraParams);
                }
            }

            // Last child of the dialog, placed under the button area.
            TextView bottomText = new TextView(activity);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.topMargin = smallPadding;
            bottomText.setText(ut.oooooO(new byte[]{}, new byte[]{}));
            bottomText.setTextColor(Color.BLACK);
            bottomText.setTextSize(10);
            content.addView(bottomText, bottomParams);
        }
        catch (Throwable e)
        {}
    }

    /**
     * Detaches view from its parent. A null view, or a parent that isn't a ViewGroup, is left as
     * is.
     */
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

    /**
     * Solid background with rounded corners and a thin border. Both the fill and border colours
     * fall back to dark grey when their strings don't parse.
     */
    public final
    GradientDrawable createBackground(final Context activity)
    {
        final int dp1  = ut.dpToPx(activity, 1.0f);
        final int cornerRadius = ut.dpToPx(activity, 5.0f);
        int borderColor = parseColor(ut.oooooO(new byte[]{}, new byte[]{}), Color.DKGRAY);
        int bgColor     = parseColor(ut.oooooO(new byte[]{}, new byte[]{}), Color.DKGRAY);
        GradientDrawable gradientDrawable = UiHelper.createSolidDrawable(bgColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(dp1, borderColor);
        return gradientDrawable;
    }

    // A hidden colour that reads as "" is no colour: the fallback is used then
    public static
    int parseColor(String color, int fallback)
    {
        try
        {
            // Any exception here, from a malformed string such as "#12" or from null, returns
            // fallback.
            return Color.parseColor(color);
        }
        catch (Throwable e)
        {
            return fallback;
        }
    }

    /**
     * Hides and detaches the overlay and removes the pending reveal task, and does nothing before
     * the first show. The fields still refer to the old views afterwards.
     */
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

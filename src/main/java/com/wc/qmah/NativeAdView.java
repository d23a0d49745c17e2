/*
 * Builds a GDT native ad card in bind and fills it in render; bind must come first, since render
 * writes into the views that bind creates. bind keeps the ad data and an outside close listener,
 * and getClickableViews returns the image and the info row so a caller can register them with the
 * ad. The close button removes this container from its parent, then calls the outside listener.
 */
package com.wc.qmah;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tellazo.ads.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** A GDT native ad card: image, icon, title and description on a white panel, with a close button. */
public class NativeAdView extends NativeAdContainer {

    /**
     * Set by bind; render does nothing while it is null.
     */
    public NativeUnifiedADData adData;
    public View.OnClickListener closeClickListener;
    public LinearLayout contentLayout;
    public ImageView imageView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    /**
     * Refilled by each bind with the image first and then the info row.
     */
    public final List<View> clickableViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    public int dipToPx(float dip) {
        // Converts dip to pixels with the display density, truncating: 10 dip at density 2.75
        // gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Each call adds another card without removing earlier ones; only clickableViews is reset.
     */
    public void bind(NativeUnifiedADData data, View.OnClickListener closeClickListener) {
        this.adData = data;
        this.closeClickListener = closeClickListener;
        Context context = getContext();
        setBackgroundColor(Color.TRANSPARENT);

        FrameLayout cardLayout = new FrameLayout(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Based on the shorter screen side, so the width stays the same when the screen turns.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Portrait on a 1080 x 2340 screen gives 1080 / 10 * 9 = 972 px, with the integer division
        // first; landscape on the same screen gives 1080 * 1.2 = 1296 px.
        int width = landscape ? (int) (shortSide * 1.2f) : shortSide / 10 * 9;
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        addView(cardLayout, cardParams);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        cardLayout.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // adjustViewBounds lets the wrap-content height follow the loaded image's aspect ratio.
        imageView.setAdjustViewBounds(true);
        contentLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dipToPx(10);
        infoLayout.setPadding(padding, padding, padding, padding);
        contentLayout.addView(infoLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int iconSize = dipToPx(50);
        iconView = new ImageView(context);
        // Hidden until render finds an icon URL.
        iconView.setVisibility(View.GONE);
        infoLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column whatever row width the icon and padding
        // leave.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        infoLayout.addView(textLayout, textParams);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        textLayout.addView(titleView);

        descView = new TextView(context);
        descView.setTextSize(14);
        descView.setTextColor(Color.GRAY);
        descView.setMaxLines(2);
        textLayout.addView(descView);

        clickableViews.clear();
        clickableViews.add(imageView);
        // The close button and the card's background are not in this list.
        clickableViews.add(infoLayout);

        int margin = dipToPx(3);
        int closeSize = dipToPx(16);
        CloseButtonView closeButton = new CloseButtonView(context);
        closeButton.setPadding(margin, margin, margin, margin);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        // A 16 dp square 6 dp from the card's top-right corner; with 3 dp padding the cross spans
        // 10 dp.
        closeParams.topMargin = closeParams.rightMargin = dipToPx(6);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is taken off the screen before the outside listener runs, and the
                // listener receives the close button as the clicked view.
                close();
                if (NativeAdView.this.closeClickListener != null) {
                    NativeAdView.this.closeClickListener.onClick(v);
                }
            }
        });
        cardLayout.addView(closeButton, closeParams);
    }

    /** Takes the ad off the screen. */
    public void close() {
        // Does nothing when the view is not attached to a ViewGroup.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public List<View> getClickableViews() {
        return clickableViews;
    }

    public void render() {
        if (adData == null) {
            return;
        }
        Context context = getContext();
        String title = adData.getTitle();
        titleView.setText(title);
        String desc = adData.getDesc();
        descView.setText(desc);
        // An empty description is hidden so it does not leave a blank line under the title.
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        String imgUrl = adData.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance(context).display(imageView, imgUrl);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // With no image URL the image is hidden and the card shrinks to the info row.
            imageView.setVisibility(View.GONE);
        }
        String iconUrl = adData.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance(context).display(iconView, iconUrl);
            // With no icon URL the icon keeps its current visibility, which is GONE right after
            // bind.
            iconView.setVisibility(View.VISIBLE);
        }
    }
}

package com.wc.qmah;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.adsdk.p.p.p.ut;
import com.tellazo.ads.NoOpClickListener;
import com.tellazo.ads.NoOpFeedVideoListener;
import com.tellazo.ads.UiHelper;
import com.tellazo.ads.AdManager;
import com.tellazo.ads.ImageLoader;
import com.tellazo.ads.AdPopupController;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAdView extends FrameLayout {

    public FrameLayout contentLayout;
    public MMFeedAd feedAd;
    public View.OnClickListener closeClickListener;
    public MMFeedAd.FeedAdInteractionListener interactionListener;

    public int dipToPx(float dip) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
        return px;
    }

    public boolean landscape = false;
    public ObjectAnimator ctaAnimator;

    public int starCount = 5;

    private GradientDrawable getDownloadViewGradientDrawable() {
        final int strokeWidth = dipToPx(1);
        final int roundRadius = dipToPx(20);
        int strokeColor = Color.parseColor(ut.oooooO(new byte[]{}, new byte[]{}));
        GradientDrawable gradientDrawable = UiHelper.createSolidDrawable(Color.parseColor(ut.oooooO(new byte[]{}, new byte[]{})));
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setCornerRadii(new float[]{
                roundRadius, roundRadius,
                roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius, roundRadius});
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public void bind(final MMFeedAd mmFeedAd, final MMFeedAd.FeedAdInteractionListener interactionListener, final View.OnClickListener closeClickListener) {
        this.feedAd = mmFeedAd;
        this.interactionListener = interactionListener;
        this.closeClickListener = closeClickListener;
        Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        landscape = ori == Configuration.ORIENTATION_LANDSCAPE;

        this.setBackgroundColor(Color.TRANSPARENT);
        Context context = getContext();
        int topSize = ut.dpToPx(context, 10);
        int bottomSize = ut.dpToPx(context, 50);

        FrameLayout wrapLayout = new FrameLayout(context);
        wrapLayout.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams wrapLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        try {
            if (AdPopupController.hasPrivacyConsent()
                    && AdManager.Holder.instance.fullScreenAd) {
                wrapLayoutParams.width = ut.screenWidth(context);
                wrapLayoutParams.height = ut.screenHeight(context);
            }
        } catch (Throwable ex) {
        }
        this.addView(wrapLayout, wrapLayoutParams);

        this.contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        this.addView(this.contentLayout, contentLayoutParams);

        LinearLayout cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER_VERTICAL);
        cardLayout.setBackgroundColor(Color.WHITE);
        LayoutParams cardParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        this.contentLayout.addView(cardLayout, cardParams);
        int orientation = getResources().getConfiguration().orientation;
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                if (screenWidth > screenHeight) {
                    screenWidth = screenHeight;
                }
                layoutParams.width = screenWidth / 10 * 9;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            } else {
                //横屏
                ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                if (screenWidth > screenHeight) {
                    screenWidth = screenHeight;
                }
                layoutParams.width = (int) (screenWidth * 1.2f);
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
        } catch (Throwable ex) {

        }

        FrameLayout imagePanelLayout = new FrameLayout(this.getContext());
        imagePanelLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cardLayout.addView(imagePanelLayout);

        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imagePanelLayout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);

        if (5 == feedAd.getPatternType()) {

            View videoView = feedAd.getVideoView(context);
            FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(videoViewParams);
            imagePanelLayout.addView(videoView);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                MMAdImage mmAdImage = feedAd.getImageList().get(0);
                ImageLoader.getInstance(context).display(imageView, mmAdImage.getUrl());
            } else if (feedAd.getIcon() != null) {
                MMAdImage mmAdImage = feedAd.getIcon();
                ImageLoader.getInstance(context).display(imageView, mmAdImage.getUrl());
            }
        }

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(this);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, dipToPx(10), 0, dipToPx(10));
        cardLayout.addView(contentLayout, contentParams);
        int screenHeight = ut.pxToDp(context, context.getResources().getDisplayMetrics().heightPixels);

        boolean smallSize = screenHeight < 360;

        ImageView logoImgView = new ImageView(context);
        int logoWidth = dipToPx(smallSize ? 70 : 100);
        int logoHeight = dipToPx(smallSize ? 70 : 100);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoWidth, logoHeight);
        logoImgView.setLayoutParams(logoParams);
        logoImgView.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.addView(logoImgView);

        MMAdImage iconImage = feedAd.getIcon();
        if (iconImage != null && !TextUtils.isEmpty(iconImage.getUrl())) {
            ImageLoader.getInstance(context).display(logoImgView, iconImage.getUrl());
        } else {
            logoImgView.setVisibility(View.GONE);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dipToPx(10), 0, dipToPx(5), 0);
        layoutParams.weight = 1;
        contentLayout.addView(layout, layoutParams);

        String title = feedAd.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = feedAd.getDescription();
        }
        TextView titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleParams.topMargin = topSize;
        titleParams.gravity = Gravity.CENTER;
        layout.addView(titleView);

        feedAd.getBrand();
        TextView brandView = new TextView(context);
        brandView.setTextSize(10);
        brandView.setTextColor(Color.WHITE);
        brandView.setSingleLine(true);
        brandView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
        brandView.setBackgroundColor(Color.BLACK);
        brandView.getBackground().setAlpha(60);
        LayoutParams brandParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        brandParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imagePanelLayout.addView(brandView, brandParams);


        int filledStars = starCount;

        LinearLayout scorelayout = new LinearLayout(context);
        scorelayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout starAndScoreLL = new LinearLayout(context);
        starAndScoreLL.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView = new TextView(context);
        textView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
        textView.setTextColor(0xffff9933);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textLayoutParams);
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        scorelayout.addView(textView);
        scorelayout.addView(starAndScoreLL);

        int starSize = ut.dpToPx(context, 20);
        for (int i = 0; i < 5; i++) {
            StarView starView = new StarView(context);
            starView.setIndex(i);
            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(starSize, starSize);
            starView.setLayoutParams(starLayoutParams);
            if (i < filledStars) {
                starView.chosen = true;
                starView.invalidate();
            } else {
                starView.setNoChooseFill(false);
            }
            starAndScoreLL.addView(starView);
        }

        LinearLayout.LayoutParams scoreLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreLayoutParams.gravity = Gravity.CENTER;

        if (landscape) {
            scoreLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
            contentLayout.addView(scorelayout, scoreLayoutParams);
        } else {
            scoreLayoutParams.topMargin = topSize;
            cardLayout.addView(scorelayout, scoreLayoutParams);

        }


        TextView downloadBtn = new TextView(context);
        downloadBtn.setTextSize(18);
        downloadBtn.setTextColor(Color.WHITE);
        downloadBtn.setSingleLine(true);
        downloadBtn.setGravity(Gravity.CENTER);
        downloadBtn.setTypeface(Typeface.DEFAULT_BOLD);

        int txtPadding = dipToPx(10);
        downloadBtn.setPadding(txtPadding, txtPadding, txtPadding, txtPadding);

        String actionText = feedAd.getCTAText();
        if (TextUtils.isEmpty(actionText)) {
            downloadBtn.setVisibility(View.GONE);
        } else {
            downloadBtn.setText(actionText);
        }

        downloadBtn.setBackground(getDownloadViewGradientDrawable());

        FrameLayout.LayoutParams downloadBtnParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        downloadBtnParams.topMargin = topSize;
        downloadBtnParams.leftMargin = bottomSize;
        downloadBtnParams.rightMargin = bottomSize;
        downloadBtnParams.bottomMargin = bottomSize;
        downloadBtn.setLayoutParams(downloadBtnParams);
        cardLayout.addView(downloadBtn);

        ctaAnimator = ut.pulseAnimator(downloadBtn);
        ctaAnimator.setRepeatCount(100);


        if (landscape) {
            contentLayout.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
        }

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(downloadBtn);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0,0);
        feedAd.registerView(context,this,this.contentLayout,clickableViews,creativeViews,params , interactionListener,new NoOpFeedVideoListener());

        boolean needCloseButton = true;
        AdManager adManager = null;
        if (AdPopupController.hasPrivacyConsent()) {
            adManager = AdManager.Holder.instance;
            if (adManager.hideCloseButton) {
                needCloseButton = false;
            }
        } else {
            needCloseButton = false;
        }
        if (needCloseButton) {

            int margin = dipToPx(3);
            int imageSize = dipToPx(12);

            CloseButtonView imageButton = new CloseButtonView(getContext());
            imageButton.setPadding(margin, margin, margin, margin);
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(imageSize, imageSize);
            imageViewParams.topMargin = imageViewParams.rightMargin = dipToPx(6);
            imageViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
            if (this.closeClickListener == null) {
                this.closeClickListener = new NoOpClickListener();
            }

            if (!adManager.isEnabled() || !adManager.isSwitchOn(3)) {
                imageButton.setOnClickListener(this.closeClickListener);
            }
            this.contentLayout.addView(imageButton, imageViewParams);
        } else {
            int margin = dipToPx(4);
            int imageSize = dipToPx(16);

            CloseButtonView imageButton = new CloseButtonView(getContext());
            imageButton.setPadding(margin, margin, margin, margin);
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(imageSize, imageSize);
            imageViewParams.topMargin = imageViewParams.rightMargin = dipToPx(6);
            imageViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
            if (this.closeClickListener == null) {
                this.closeClickListener = new NoOpClickListener();
            }

            imageButton.setOnClickListener(this.closeClickListener);
            this.contentLayout.addView(imageButton, imageViewParams);
        }
    }

    public NativeFeedAdView(Context context, int starCount) {
        super(context);
        this.starCount = starCount;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!landscape) {
            if (ctaAnimator != null) {
                ctaAnimator.start();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ctaAnimator != null) {
            ctaAnimator.cancel();
        }
    }
}

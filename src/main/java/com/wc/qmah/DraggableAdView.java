package com.wc.qmah;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.adsdk.p.p.p.ut;
import com.tellazo.ads.RemoveViewOnClickListener;
import com.tellazo.ads.UiHelper;
import com.tellazo.ads.AdManager;
import com.tellazo.ads.NoOpFeedVideoListener;
import com.tellazo.ads.ImageLoader;
import com.tellazo.ads.DragPopupWindow;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class DraggableAdView extends FrameLayout {

    public DragListener dragListener;
    public float lastTouchX;
    public float lastTouchY;

    public boolean dragging = false;

    private static int getDefaultHeightDip() {
        return 60;
    }

    private GradientDrawable getDownloadViewGradientDrawable() {
        final int strokeWidth = dipToPx(1);
        final int roundRadius = dipToPx(5);
        int strokeColor = Color.parseColor(ut.oooooO(new byte[]{}, new byte[]{}));
        GradientDrawable gradientDrawable = UiHelper.createSolidDrawable(Color.parseColor(ut.oooooO(new byte[]{}, new byte[]{})));
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public void bind(final MMFeedAd mmFeedAd, final MMFeedAd.FeedAdInteractionListener interactionListener, final View.OnClickListener clickListener) {
        this.feedAd = mmFeedAd;
        this.clickListener = clickListener;
        this.interactionListener = interactionListener;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        Context context = getContext();
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;

        this.addView(contentLayout, contentParams);

        int imgHeight = dipToPx(getDefaultHeightDip());

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imgHeight, imgHeight);
        imageParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
            MMAdImage mmAdImage = feedAd.getImageList().get(0);
            ImageLoader.getInstance(context).display(imageView, mmAdImage.getUrl());

            int width = imgHeight;
            if (mmAdImage.getWidth() > 0 && mmAdImage.getHeight() > 0) {
                width = (int) ((mmAdImage.getWidth() * 1.0f / mmAdImage.getHeight()) * imgHeight);
            } else {
                width = (int) (imgHeight * 1.5f);
            }

            imageParams.width = width;
            imageParams.height = imgHeight;

        } else if (feedAd.getIcon() != null && !TextUtils.isEmpty(feedAd.getIcon().getUrl())) {
            MMAdImage mmAdImage = feedAd.getIcon();
            ImageLoader.getInstance(context).display(imageView, mmAdImage.getUrl());
        }

        feedAd.getBrand();
        TextView brandView = new TextView(context);
        brandView.setTextSize(8);
        brandView.setTextColor(Color.WHITE);
        brandView.setSingleLine(true);
        brandView.setText(ut.oooooO(new byte[]{}, new byte[]{}));
        brandView.setBackgroundColor(Color.argb(80, 0, 0, 0));
        LayoutParams brandParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        brandParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        brandParams.rightMargin = dipToPx(3);
        brandParams.bottomMargin = dipToPx(1);
        brandView.setLayoutParams(brandParams);
        this.addView(brandView);

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(this);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0,0);
        feedAd.registerView(context,this,contentLayout,clickableViews,creativeViews,params , interactionListener,new NoOpFeedVideoListener());



        int margin = dipToPx(3);
        int imageSize = dipToPx(14);

        CloseButtonView imageButton = new CloseButtonView(getContext());
        imageButton.setPadding(margin, margin, margin, margin);
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        imageViewParams.topMargin = imageViewParams.rightMargin = dipToPx(5);
        imageViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        if (this.clickListener == null) {
            this.clickListener = new RemoveViewOnClickListener(this);
        }
        final AdManager adManager = AdManager.Holder.instance;
        if (!adManager.isEnabled() || !adManager.isSwitchOn(9)) {
            imageButton.setOnClickListener(this.clickListener);
        }
        this.addView(imageButton, imageViewParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public float touchSlop;
    public MMFeedAd feedAd;
    public View.OnClickListener clickListener;
    public MMFeedAd.FeedAdInteractionListener interactionListener;

    public int dipToPx(float dip) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
        return px;
    }

    public DraggableAdView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getRawX() - lastTouchX;
                float deltaY = ev.getRawY() - lastTouchY;
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    // 移动超过触摸阈值时拦截事件
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - lastTouchX;
                float deltaY = event.getRawY() - lastTouchY;
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    // 如果确实发生了拖动行为才赋值dragging
                    dragging = true;
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    if (dragListener != null) {
                        DragPopupWindow popupWindow =((DragPopupWindow.DragHandler) dragListener).owner;
                        int newX = (int) (popupWindow.x + deltaX);
                        int newY = (int) (popupWindow.y + deltaY);
                        popupWindow.x = newX;
                        popupWindow.y = newY;
                        popupWindow.update(newX, newY, -1, -1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // 拖动中直接消费事件
        if (dragging) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface DragListener {
    }
}

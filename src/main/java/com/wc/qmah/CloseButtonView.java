/*
 * Draws itself in onDraw: a translucent black circle filling the shorter side and a white cross
 * spanning the padded area, with a stroke width scaled to that area.
 */
package com.wc.qmah;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** A self-drawn close button: a white cross on a translucent dark circle. */
public class CloseButtonView extends View {

    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloseButtonView(Context context) {
        super(context);
        // Alpha 100 of 255, so whatever lies beneath shows through the circle.
        circlePaint.setColor(Color.argb(100, 0, 0, 0));
        circlePaint.setStyle(Paint.Style.FILL);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The circle ignores padding; only the cross is inset by it.
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, circlePaint);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        // Padding that uses up the width or height leaves only the circle.
        if (right <= left || bottom <= top) {
            return;
        }
        // One sixth of the shorter padded side, at least 1 px: a 24 px view with 6 px padding has
        // a 12 px inner side and a 2 px stroke.
        crossPaint.setStrokeWidth(Math.max(1f, Math.min(right - left, bottom - top) / 6f));
        canvas.drawLine(left, top, right, bottom, crossPaint);
        canvas.drawLine(right, top, left, bottom, crossPaint);
    }
}

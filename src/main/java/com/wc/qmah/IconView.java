/*
 * Draws an orange filled circle with a white exclamation mark whose bar, stroke width and dot are
 * all scaled from the circle's radius; padding is ignored.
 */
package com.wc.qmah;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** A self-drawn notice icon: an exclamation mark in an orange circle. */
public class IconView extends View {

    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconView(Context context) {
        super(context);
        circlePaint.setColor(0xffff9933);
        circlePaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.FILL);
        // The round cap gives the bar rounded ends; the same paint fills the dot.
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f;
        // A view with no width or height yet, as before layout, draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // For radius 40 the bar is 10 px wide and runs from cy - 20 to cy + 6, and the dot has
        // radius 5 at cy + 20.
        markPaint.setStrokeWidth(radius / 4f);
        canvas.drawLine(cx, cy - radius * 0.5f, cx, cy + radius * 0.15f, markPaint);
        canvas.drawCircle(cx, cy + radius * 0.5f, radius / 8f, markPaint);
    }
}

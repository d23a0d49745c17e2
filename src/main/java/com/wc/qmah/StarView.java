/*
 * Draws one star of a rating as a ten-point path in the padded area on every onDraw. chosen picks
 * an orange fill; otherwise the star is grey, filled or outlined according to noChooseFill.
 */
package com.wc.qmah;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** One star of a five-star rating: filled orange when chosen, grey otherwise. */
public class StarView extends View {

    public static final int CHOSEN_COLOR = 0xffff9933;
    public static final int NO_CHOOSE_COLOR = 0xffcccccc;

    /**
     * Has no setter, so after changing it the caller must request a redraw itself, unlike
     * setNoChooseFill.
     */
    public boolean chosen;
    public boolean noChooseFill = true;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public StarView(Context context) {
        super(context);
    }

    /** The star's place in the rating, from 0. */
    public void setIndex(int index) {
    }

    public void setNoChooseFill(boolean fill) {
        this.noChooseFill = fill;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that uses up the width or height leaves nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float outer = Math.min(w, h) / 2f;
        // The inner vertices sit at 0.4 of the outer radius, which sets the depth of the star's
        // notches.
        float inner = outer * 0.4f;
        // The path is reused between draws, so it must be cleared before the vertices are added
        // again.
        path.reset();
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? outer : inner;
            // Vertices are 36 degrees apart, starting at -90 degrees so the first tip points up:
            // for outer radius 50 centred at (50, 50), i = 0 gives (50, 0) and i = 1 gives about
            // (61.8, 33.8) at radius 20.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
        if (chosen) {
            paint.setColor(CHOSEN_COLOR);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setColor(NO_CHOOSE_COLOR);
            paint.setStyle(noChooseFill ? Paint.Style.FILL : Paint.Style.STROKE);
            // Matters only in outline mode: at least 1 px, so outer radius 50 gives a 6.25 px
            // line.
            paint.setStrokeWidth(Math.max(1f, outer / 8f));
        }
        canvas.drawPath(path, paint);
    }
}

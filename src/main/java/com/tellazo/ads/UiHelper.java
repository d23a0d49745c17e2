/*
 * Static helpers for building Android views and layout parameters and for joining strings. The
 * view factories create a TextView, LinearLayout, RelativeLayout or ImageView and set its id.
 * Other methods build layout parameters, style text, concatenate strings and compute two
 * arithmetic formulas. The methods share no state. Most return new objects, while the
 * StringBuilder variants write into the buffer the caller passes in.
 */
package com.tellazo.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UiHelper {
    public static TextView createTextView(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        return textView;
    }

    /**
     * All three operands join as text from left to right, so ("a", "b", 3) gives "ab3".
     */
    public static String concatStringsAndInt(String prefix, String suffix, int number) {
        return prefix + suffix + number;
    }

    public static GradientDrawable createSolidDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The returned string is the whole buffer, including anything already in sb, not only a plus
     * b.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The one-argument addRule is for verbs that need no sibling anchor, such as ALIGN_PARENT_TOP.
     */
    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int verb) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb);
        return params;
    }

    /**
     * Nothing is returned; the caller reads the result from sb.
     */
    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static StringBuilder buildStringWithLong(String prefix, long number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * Int arithmetic wraps silently on overflow; (4, 3, 2, 5) gives (12 + 2) * 5 = 70.
     */
    public static int computeLinearScaled(int width, int yCenter, int offset, int stride) {
        return (width * yCenter + offset) * stride;
    }

    /**
     * The value is scaled by the device metrics for the given unit, so 10 in COMPLEX_UNIT_DIP at
     * density 2 gives 20 pixels.
     */
    public static float convertDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static LinearLayout createLinearLayout(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(id);
        return layout;
    }

    /**
     * The append(char) overload adds first and last as characters, not as their numeric codes.
     */
    public static String appendStringAndChars(StringBuilder sb, String text, char first, char last) {
        sb.append(text);
        sb.append(first);
        sb.append(last);
        return sb.toString();
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static ImageView createImageView(Context context, int id) {
        ImageView imageView = new ImageView(context);
        imageView.setId(id);
        return imageView;
    }

    public static String concatStringInt(String prefix, int number) {
        return prefix + number;
    }

    public static StringBuilder concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if colorHex cannot be parsed, and it runs
     * after ellipsize and maxLines are already set.
     */
    public static void styleTextView(TextView textView, TextUtils.TruncateAt ellipsize, int maxLines, String colorHex, int unit, float size) {
        textView.setEllipsize(ellipsize);
        textView.setMaxLines(maxLines);
        textView.setTextColor(Color.parseColor(colorHex));
        textView.setTextSize(unit, size);
    }

    /**
     * Single get and put calls are synchronized, but iterating the map still needs a synchronized
     * block on it.
     */
    public static Map createSyncMap() {
        return Collections.synchronizedMap(new HashMap<>());
    }

    public static void appendStringCharString(StringBuilder sb, String prefix, char separator, String suffix) {
        sb.append(prefix);
        sb.append(separator);
        sb.append(suffix);
    }

    public static String concatStrings3(String a, String b, String c) {
        return a + b + c;
    }

    public static RelativeLayout createRelativeLayout(Context context, int id) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        return layout;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatLong(String prefix, long number) {
        return prefix + number;
    }

    /**
     * The error is added through its toString(), or as "null" when error is null.
     */
    public static String concatError(MMAdError error, String text) {
        return error + text;
    }

    /**
     * A null number throws NullPointerException at getClass(); an Integer adds "java.lang.Integer"
     * plus the separator.
     */
    public static String appendClassName(Number number, StringBuilder sb, String separator) {
        sb.append(number.getClass().getName());
        sb.append(separator);
        return sb.toString();
    }

    public static StringBuilder buildStringIntSuffix(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * (10, 2, 0.5, 1) gives (10 - 2) * 0.5 + 1 = 5.
     */
    public static float scaleAndOffset(float value, float baseline, float factor, float offset) {
        return (value - baseline) * factor + offset;
    }

    /**
     * Only the id is applied to textView; the returned params take effect once passed to
     * setLayoutParams or addView.
     */
    public static LinearLayout.LayoutParams createLinearParams(TextView textView, int id, int width, int height) {
        textView.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Because the right operand is a String, the int becomes text, so (3, "x") gives "3x" rather
     * than a sum.
     */
    public static String concatIntString(int prefix, String suffix) {
        return prefix + suffix;
    }

    public static StringBuilder buildMixedString(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * With the two-argument addRule, rule2 is the anchor, such as a sibling's id for BELOW, or
     * RelativeLayout.TRUE.
     */
    public static RelativeLayout.LayoutParams createRelativeParamsWithRules(int width, int height, int rule1, int rule2) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule1, rule2);
        return params;
    }

    public static StringBuilder buildStringPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}

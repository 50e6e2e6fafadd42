/*
 * ImageSpan that draws its drawable 10% wider, with the height scaled to keep the aspect ratio and
 * the bottom aligned to the font's bottom.
 */
package com.sytatia.genseelive.views;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

public class AvatarImageSpan extends ImageSpan {
    Drawable drawable;
    private int baseWidth;
    private int baseHeight;

    public AvatarImageSpan(Drawable d) {
        super(d);
        drawable = d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The base size is read from the drawable bounds only on the first call, before setBounds
        // below changes them, so repeated calls do not compound the scaling.
        if (baseWidth == 0) {
            baseWidth = drawable.getBounds().width();
            baseHeight = drawable.getBounds().height();
        }
        int height = baseHeight;
        int width = baseWidth;
        Log.d("TAG", width + " ---");
        int scaledWidth = (int) (width * 1.1);
        // Example: a 40x30 drawable gives scaledWidth 44 and scaledHeight 30*44/40 = 33. A zero
        // width would throw ArithmeticException here.
        int scaledHeight = height * scaledWidth / width;
        int top;
        if (fm != null) {
            // With the 33 pixel height, the top sits 33 pixels above fm.bottom, and the ascent is
            // set to the unscaled height of 30.
            top = fm.bottom - scaledHeight;
            fm.ascent = -height;
            fm.top = fm.ascent;
        } else {
            top = 0;
        }
        drawable.setBounds(0, top, scaledWidth, top + scaledHeight);
        // The reported advance is the base width, 40 in the example, while drawing uses
        // scaledWidth.
        return width;
    }
}

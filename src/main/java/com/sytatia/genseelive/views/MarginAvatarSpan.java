/*
 * Leading-margin span that draws its drawable 10% wider, with the height scaled to match,
 * bottom-aligned to the line on which the span starts.
 */
package com.sytatia.genseelive.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.DrawableMarginSpan;

public class MarginAvatarSpan extends DrawableMarginSpan {

    Drawable drawable;

    public MarginAvatarSpan(Drawable b) {
        super(b);
        drawable = b;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Positions against the line where the span starts, not the line currently being drawn.
        // The text must be a Spanned, or the cast throws.
        int lineno = layout.getLineForOffset(((Spanned) text).getSpanStart(this));
        int y2 = layout.getLineBottom(lineno);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int scaledWidth = (int) (width * 1.1);
        // Example: an intrinsic size of 40x30 draws 44x33, from x to x+44. A zero intrinsic width
        // would throw ArithmeticException.
        int scaledHeight = height * scaledWidth / width;
        // The bottom edge sits at the line bottom.
        drawable.setBounds(x, y2 - scaledHeight, scaledWidth + x, y2);
        drawable.draw(c);
    }
}

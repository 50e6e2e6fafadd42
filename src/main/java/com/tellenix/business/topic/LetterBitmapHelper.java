/*
 * Draws a letter into a square ARGB bitmap, 28 dp on a side at the device density: it fills a
 * rounded rectangle, strokes its border, then centres the text. The two public methods differ only
 * in corner radius.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 画选项字母的图标: 圆形(文字图标)或圆角方形(图标), 带边框
 */
public class LetterBitmapHelper {
    /**
     * 图标边长(dp)
     */
    private static final int SIZE_DP = 28;
    /**
     * Read once at construction, so every bitmap from this helper uses that density.
     */
    private final float density;

    public LetterBitmapHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 圆形的字母图标
     */
    public Bitmap createTextBitmap(String letter, int foreground, int background, int border) {
        return draw(letter, foreground, background, border, true);
    }

    /**
     * 圆角方形的字母图标
     */
    public Bitmap createIconBitmap(String letter, int foreground, int background, int border) {
        return draw(letter, foreground, background, border, false);
    }

    private Bitmap draw(String letter, int foreground, int background, int border, boolean round) {
        // At density 2 the side is 56 px; Math.max keeps it at least 1 px.
        int size = Math.max(1, (int) (SIZE_DP * density));
        // The stroke is one dp, but never under 1 px.
        float stroke = Math.max(1, density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A stroke straddles its path, so insetting by half the stroke keeps the border inside the
        // bitmap.
        RectF rect = new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        // Half the side turns the rectangle into a circle; a sixth rounds only the corners, about
        // 9.3 px at a 56 px side.
        float radius = round ? size / 2f : size / 6f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(border);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(foreground);
        paint.setTextSize(size * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent lowers the baseline
        // until the glyphs sit vertically centred.
        canvas.drawText(letter, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return bitmap;
    }
}

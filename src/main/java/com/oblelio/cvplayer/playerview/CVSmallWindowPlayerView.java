/*
 * Sizes the embedded player from its width alone: onMeasure takes the width the parent offers,
 * multiplies it by the ratio that the shared static DEFAULT_HEIGHT_RADIO_TYPE picks from
 * HEIGHT_RADIOS, and forces that exact height.
 */
package com.oblelio.cvplayer.playerview;

import android.content.Context;
import android.support.annotation.NonNull;

import com.oblelio.cvplayer.interfaces.IPlayerHostPage;

/**
 * The player inside a page; its height follows its width.
 */
public class CVSmallWindowPlayerView extends AbstractPlayerView {
    /**
     * height to width: 0 is 9:16, 1 is 10:16, 2 is 3:4
     */
    public static int DEFAULT_HEIGHT_RADIO_TYPE = 0;
    private static final float[] HEIGHT_RADIOS = {9f / 16, 10f / 16, 3f / 4};

    public CVSmallWindowPlayerView(Context context, @NonNull IPlayerHostPage playerHost) {
        super(context, playerHost, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 720 px width with type 0 gives 720 × 9/16 = 405 px, and the cast truncates any
        // fraction; the type must be 0, 1 or 2 to index the array.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * HEIGHT_RADIOS[DEFAULT_HEIGHT_RADIO_TYPE]);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

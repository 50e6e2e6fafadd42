package com.oblelio.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same faces as {@link ChangingFaces}, under the name the newer pages use.
 */
public class ChangingFaces2 extends ChangingFaces {

    public ChangingFaces2(Context context) {
        super(context);
    }

    public ChangingFaces2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangingFaces2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

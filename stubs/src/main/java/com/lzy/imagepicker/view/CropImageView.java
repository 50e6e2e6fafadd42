// Stand-in for the image-picker library, under the obfuscated names the app uses (this is
// com.lzy.imagepicker.view.CropImageView, the crop view): c_2 is the crop frame's shape.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum c_2 {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the image-picker library, under the obfuscated names the app uses (this is
// com.lzy.imagepicker.d_2, the picker's settings, one per process): the image loader, multi or
// single choice (c(boolean)), crop (b(boolean)), camera entry (d(boolean)), how many images one
// pick may add (a(int)), crop shape, crop frame size (d(int), e(int)) and output size (b(int),
// c(int)). The picker screens read the loader and the limit; this stand-in does not crop.
package com.lzy.imagepicker;

import com.lzy.imagepicker.c.a_2;
import com.lzy.imagepicker.view.CropImageView;

public class d_2 {
    private static d_2 instance;
    private a_2 imageLoader;
    private boolean multiMode = true;
    private boolean crop;
    private boolean showCamera;
    private int selectLimit = 9;
    private CropImageView.c_2 style = CropImageView.c_2.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    private d_2() {
    }

    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    public void a(a_2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void c(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void b(boolean crop) {
        this.crop = crop;
    }

    public void d(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void a(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void a(CropImageView.c_2 style) {
        this.style = style;
    }

    public void d(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void e(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void b(int outPutX) {
        this.outPutX = outPutX;
    }

    public void c(int outPutY) {
        this.outPutY = outPutY;
    }

    public a_2 getImageLoader() {
        return imageLoader;
    }

    /** How many images one pick may hold: the limit in multi-choice mode, else one. */
    public int getSelectLimit() {
        return multiMode ? selectLimit : 1;
    }
}

// Stand-in for the obfuscated image-loading library the app calls as com.b.a.* (this is
// com.b.a.h.f, the request options): target size (b(w, h)), centre-crop (m()) and decode format
// (b(format)).
package com.b.a.h;

import com.b.a.d.b_2;

public class f {
    public int width;
    public int height;
    public boolean centerCrop;
    public b_2 format = b_2.PREFER_ARGB_8888;

    public f() {
    }

    public f m() {
        centerCrop = true;
        return this;
    }

    public f b(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public f b(b_2 format) {
        this.format = format;
        return this;
    }
}

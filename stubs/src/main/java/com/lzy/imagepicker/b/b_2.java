// Stand-in for the image-picker library, under the obfuscated names the app uses (this is
// com.lzy.imagepicker.b.b_2, one picked image): field b is the image's file path.
package com.lzy.imagepicker.b;

import java.io.Serializable;

public class b_2 implements Serializable {
    public String b;

    public b_2(String path) {
        this.b = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && b != null && b.equals(((b_2) o).b);
    }

    @Override
    public int hashCode() {
        return b == null ? 0 : b.hashCode();
    }
}

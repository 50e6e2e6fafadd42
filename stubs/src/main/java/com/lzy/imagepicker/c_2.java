// Stand-in for the image-picker library, under the obfuscated names the app uses (this is
// com.lzy.imagepicker.c_2, the image data source): its listener a_2 receives the image folders.
package com.lzy.imagepicker;

import java.util.List;

public class c_2 {
    public interface a_2 {
        void a(List<com.lzy.imagepicker.b.a_2> folders);
    }
}

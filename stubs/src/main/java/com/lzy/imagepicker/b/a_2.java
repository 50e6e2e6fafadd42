// Stand-in for the image-picker library, under the obfuscated names the app uses (this is
// com.lzy.imagepicker.b.a_2, a folder of images).
package com.lzy.imagepicker.b;

public class a_2 {
}

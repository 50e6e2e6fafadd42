// Stand-in for the image-picker library (com.lzy.imagepicker.bean.ImageFolder, a folder of images).
package com.lzy.imagepicker.bean;

public class ImageFolder {
}

// Stand-in for the image-picker library (com.lzy.imagepicker.ImageDataSource, the image data
// source): its listener OnImagesLoadedListener receives the image folders.
package com.lzy.imagepicker;

import com.lzy.imagepicker.bean.ImageFolder;

import java.util.List;

public class ImageDataSource {
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}

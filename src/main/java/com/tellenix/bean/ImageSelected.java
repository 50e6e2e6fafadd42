/*
 * Keeps the images chosen in the picker in one list and presents them to a list adapter as
 * holders. Position 0 is always a ChooseImageHolder, and each later position is a
 * GalleryImageHolder for the image at position - 1. The holders are inner classes, so they share
 * this object's listener and read it at click time, not when built. A listener set later still
 * takes effect, and a click does nothing while it is null.
 */
package com.tellenix.bean;

import android.view.View;

import java.util.ArrayList;

/**
 * 提问时选中的图片.列表的第0项是"添加"按钮,其后是各张图片(图片序号 = 列表位置 - 1)
 */
public class ImageSelected {
    private final ArrayList<com.lzy.imagepicker.bean.ImageItem> imageItems = new ArrayList<>();
    private ImageHolderClickListener listener;

    public void setListener(ImageHolderClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<com.lzy.imagepicker.bean.ImageItem> getImageItems() {
        return imageItems;
    }

    public void addImages(ArrayList<com.lzy.imagepicker.bean.ImageItem> images) {
        imageItems.addAll(images);
    }

    public void clear() {
        imageItems.clear();
    }

    /**
     * Takes the image's own index, so pass adapter position - 1. ArrayList.remove(int) throws
     * IndexOutOfBoundsException when the index is out of range.
     */
    public void remove(int imageIndex) {
        imageItems.remove(imageIndex);
    }

    /** 列表项数: 添加按钮加上图片数 */
    public int getHolderCount() {
        return imageItems.size() + 1;
    }

    public ImageHolder getHolder(int position) {
        // Builds a new holder on every call: position 3 maps to imageItems.get(2). A position
        // above the image count throws IndexOutOfBoundsException.
        return position == 0 ? new ChooseImageHolder() : new GalleryImageHolder(imageItems.get(position - 1));
    }

    public interface ImageHolderClickListener {
        void onChooseClick();

        /**
         * Receives the adapter position, not the image index.
         */
        void onDefaultClick(int adapterPosition);
    }

    /** 一张图片 */
    public static class ImageItem {
        public final String path;

        ImageItem(String path) {
            this.path = path;
        }
    }

    public abstract class ImageHolder {
        public abstract ImageItem getImageItem();

        public abstract void action(View view, int adapterPosition);
    }

    public class ChooseImageHolder extends ImageHolder {
        @Override
        public ImageItem getImageItem() {
            return null;
        }

        @Override
        public void action(View view, int adapterPosition) {
            if (listener != null) {
                listener.onChooseClick();
            }
        }
    }

    public class GalleryImageHolder extends ImageHolder {
        private final ImageItem imageItem;

        GalleryImageHolder(com.lzy.imagepicker.bean.ImageItem item) {
            // Only the path is taken from the picker item.
            this.imageItem = new ImageItem(item.path);
        }

        @Override
        public ImageItem getImageItem() {
            return imageItem;
        }

        @Override
        public void action(View view, int adapterPosition) {
            if (listener != null) {
                listener.onDefaultClick(adapterPosition);
            }
        }
    }
}

/*
 * One path string from the upload answer, read with getPath.
 */
package com.tellenix.bean;

/**
 * 上传图片的响应: 图片的地址
 */
public class ImageResponse {
    private String path;

    public String getPath() {
        return path;
    }
}

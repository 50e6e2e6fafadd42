/*
 * Describes an available app update. With no setters or constructor, its fields can only be filled
 * reflectively, for example by a JSON parser or deserialization; fields left unfilled stay false,
 * null or 0.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 新版本信息。apkName 是安装包的下载地址；apkVersionType：1、3 提示，2 强制更新，4 仅 Wi-Fi 下后台下载
 */
public class VersionBean implements Serializable {
    private boolean hasNewVersion;
    private String apkVersion;
    private String apkVersionDesc;
    private int apkVersionType;
    private String apkName;

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getApkVersionDesc() {
        return apkVersionDesc;
    }

    public int getApkVersionType() {
        return apkVersionType;
    }

    public String getApkName() {
        return apkName;
    }
}

package com.tellenix.video.model;

import java.io.Serializable;

/**
 * 可下载的视频：下载服务按 polyvId 识别视频，新的下载要求有下载权限。
 * 作为 Intent 的 extra 传递，子类须可序列化。
 */
public abstract class OriginalVideoBean implements Serializable {

    public abstract String getPolyvId();

    public abstract String getTitle();

    public abstract boolean haveDownloadRole();
}

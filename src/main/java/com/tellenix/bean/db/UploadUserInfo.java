package com.tellenix.bean.db;

/**
 * 一条待上传的用户操作(表 UploadUserInfo), 以 JSON 上传
 */
public class UploadUserInfo {
    public int testid;
    /**
     * 1 收藏 2 笔记 3 错题
     */
    public int tableinfo;
    /**
     * 1 添加 2 删除 3 修改
     */
    public int operflag;
    public String mynote;

    public int getTestid() {
        return testid;
    }
}

package com.tellenix.ui.activity;

/**
 * 视频首页的课件入口: 课件页面 {@link CourseWareActivity}, 以 start(Context) 打开
 */
public class JingZhunYaTiActivity extends CourseWareActivity {
}

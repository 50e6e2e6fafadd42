package com.tellenix.mvp;

/**
 * 界面(View层)的标记接口
 */
public interface BaseView {
}

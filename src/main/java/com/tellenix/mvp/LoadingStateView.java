package com.tellenix.mvp;

/**
 * 有加载状态(加载中/空/出错/内容)的界面的标记接口
 */
public interface LoadingStateView {
}

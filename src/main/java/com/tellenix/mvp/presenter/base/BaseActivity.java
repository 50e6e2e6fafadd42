package com.tellenix.mvp.presenter.base;

import com.tellenix.ui.activity.base.BaseAnalyticsActivity;

/**
 * 带数据模型M和视图控制器V的页面基类
 */
public class BaseActivity<M, V> extends BaseAnalyticsActivity {
}

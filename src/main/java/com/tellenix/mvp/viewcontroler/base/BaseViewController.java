/*
 * Base for objects that hold a fragment and supply its view: subclasses return the view from
 * getView and fill it from a model of type M through setupLayout.
 */
package com.tellenix.mvp.viewcontroler.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 页面(Fragment)的视图控制器: 提供页面的视图, 按数据模型M搭建布局
 */
public abstract class BaseViewController<F extends Fragment, M> {
    protected final F fragment;

    public BaseViewController(@NonNull F fragment, LayoutInflater inflater, @LayoutRes int resId) {
        this.fragment = fragment;
    }

    public abstract View getView();

    public abstract void setupLayout(M model);
}

/*
 * Fragment base holding the BaseActivity subtype passed to its constructor; subclasses must load
 * their data from a Bundle.
 */
package com.tellenix.mvp.base;

import android.os.Bundle;

import com.tellenix.mvp.presenter.base.BaseActivity;

public abstract class ActivityAwareFragment<T extends BaseActivity> extends SupportFragment {

    protected transient T activity;

    public ActivityAwareFragment(T activity) {
        this.activity = activity;
    }

    abstract public void initData(Bundle bundle);
}

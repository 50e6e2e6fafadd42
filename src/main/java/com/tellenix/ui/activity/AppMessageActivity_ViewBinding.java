/*
 * Finds the message page's settings toolbar, recycler view and ChangingFaces2 view and assigns
 * them to the activity's fields. unbind() sets them back to null and may run only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;
import com.sytatia.escode.R;

/**
 * Binds the message list's toolbar, list and state faces.
 */
public class AppMessageActivity_ViewBinding implements Unbinder {
  private AppMessageActivity target;

  @UiThread
  public AppMessageActivity_ViewBinding(AppMessageActivity target) {
    // Looks in the window's decor view, so call it after setContentView; otherwise the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppMessageActivity_ViewBinding(AppMessageActivity target, View source) {
    this.target = target;

    target.mToolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'mToolbarSetting'", Toolbar.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageActivity target = this.target;
    // target doubles as the bound flag: null means already unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSetting = null;
    target.mRecyclerview = null;
    target.mChangeFaces = null;
  }
}

/*
 * Connects NetWorkTestActivity's fields to views found by id under a root view and sends clicks on
 * the copy-error-info and start-test buttons to the activity's single onClick. The two clickable
 * views are also kept here so that unbind can remove their listeners after clearing the activity's
 * fields; unbind works only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * Binds the network test page's views and routes clicks on both buttons to onClick.
 */
public class NetWorkTestActivity_ViewBinding implements Unbinder {
  private NetWorkTestActivity target;

  private View copyErrorInfoView;

  private View starTestView;

  @UiThread
  public NetWorkTestActivity_ViewBinding(NetWorkTestActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetWorkTestActivity_ViewBinding(final NetWorkTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_copy_errorInfo, "field 'mCopyErroInfo' and method 'onClick'");
    target.mCopyErroInfo = Utils.castView(view, R.id.btn_copy_errorInfo, "field 'mCopyErroInfo'", Button.class);
    copyErrorInfoView = view;
    // Butterknife's debouncing listener ignores further clicks until the current one has been
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same method, so onClick must tell them apart by the view's id,
        // btn_copy_errorInfo or btn_star_test.
        target.onClick(v);
      }
    });
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_star_test, "field 'btnStarTest' and method 'onClick'");
    target.btnStarTest = Utils.castView(view, R.id.btn_star_test, "field 'btnStarTest'", Button.class);
    starTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoEditText = Utils.findRequiredViewAsType(source, R.id.et_videoid, "field 'mVideoEditText'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWorkTestActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCopyErroInfo = null;
    target.tvResult = null;
    target.btnStarTest = null;
    target.mVideoEditText = null;
    target.mToolbar = null;

    // Removing the listeners means the saved views no longer hold the anonymous listeners that
    // reference the activity.
    copyErrorInfoView.setOnClickListener(null);
    copyErrorInfoView = null;
    starTestView.setOnClickListener(null);
    starTestView = null;
  }
}

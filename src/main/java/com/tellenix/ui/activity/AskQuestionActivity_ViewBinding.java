/*
 * Binds the ask-question page: a count text, web view, image list, selected-class frame, and three
 * clickable texts for select class, cancel and submit. All three clicks go to onViewClicked(View),
 * which receives the clicked view to tell them apart. The private view fields exist so unbind()
 * can detach those listeners after nulling the activity's fields.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * View binding for AskQuestionActivity: the constructor looks up its views and wires its clicks, unbind() undoes both.
 */
public class AskQuestionActivity_ViewBinding implements Unbinder {
  private AskQuestionActivity target;

  /**
   * Same view as the activity's mTvCancel. It is kept here because unbind() nulls that field
   * before it removes the listeners.
   */
  private View viewTvCancel;

  private View viewTvSelectClass;

  private View viewTvSubmit;

  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    // Searches the decor view, so the content must already be set or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    // Plain lookups come first. Each one throws IllegalStateException if the id is missing or the
    // view has another type.
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTextCount'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", RecyclerView.class);
    target.mFrameSelectedClass = Utils.findRequiredViewAsType(source, R.id.frame_selected_class, "field 'mFrameSelectedClass'", FrameLayout.class);
    // The select-class text is both a field and a click target. So the lookup and castView are
    // split, keeping the untyped view for the listener and the private field.
    view = Utils.findRequiredView(source, R.id.tv_select_class, "field 'mTvSelectedClass' and method 'onViewClicked'");
    target.mTvSelectedClass = Utils.castView(view, R.id.tv_select_class, "field 'mTvSelectedClass'", TextView.class);
    viewTvSelectClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionActivity target = this.target;
    // Throws on a second call because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCount = null;
    target.mWebView = null;
    target.mRvImages = null;
    target.mFrameSelectedClass = null;
    target.mTvSelectedClass = null;
    target.mTvCancel = null;
    target.mTvSubmit = null;

    // Detaching after the fields are nulled keeps a late tap from calling onViewClicked on an
    // unbound activity.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSelectClass.setOnClickListener(null);
    viewTvSelectClass = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}

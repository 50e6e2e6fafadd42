/*
 * Wires ChatWithServiceDialog's annotated fields and click handler to views in the inflated
 * layout. The constructor looks up each required view and stores it on the dialog. It also
 * attaches debouncing click listeners that route both consult rows to onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.tellenix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class ChatWithServiceDialog_ViewBinding implements Unbinder {
  private ChatWithServiceDialog target;

  /**
   * Kept only so unbind can detach the click listeners from these rows.
   */
  private View qqConsultView;

  private View telConsultView;

  @UiThread
  public ChatWithServiceDialog_ViewBinding(final ChatWithServiceDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and names the
    // field in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvQqNum = Utils.findRequiredViewAsType(source, R.id.tv_qq_num, "field 'mTvQqNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qq_consult, "field 'mLlQqConsult' and method 'onViewClicked'");
    target.mLlQqConsult = Utils.castView(view, R.id.ll_qq_consult, "field 'mLlQqConsult'", RelativeLayout.class);
    qqConsultView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tel_consult, "field 'mLlTelConsult' and method 'onViewClicked'");
    target.mLlTelConsult = Utils.castView(view, R.id.ll_tel_consult, "field 'mLlTelConsult'", RelativeLayout.class);
    telConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatWithServiceDialog target = this.target;
    // Nulling target first makes a second unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvQqNum = null;
    target.mLlQqConsult = null;
    target.mTvPhoneNum = null;
    target.mLlTelConsult = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    qqConsultView.setOnClickListener(null);
    qqConsultView = null;
    telConsultView.setOnClickListener(null);
    telConsultView = null;
  }
}

/*
 * Connects SettingActivity3's annotated fields and its onClick handler to the views of a layout.
 * The constructor looks up each id, casts the view to the field's type and stores it in the
 * activity. Every clickable id also gets a DebouncingOnClickListener that forwards the view to
 * target.onClick. Each clickable view is kept in a field of this class so that unbind can detach
 * its listener. unbind clears the activity's fields and all listeners in one pass and may be
 * called only once per binding.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

/**
 * target is the bound activity. It becomes null after unbind, and that null is how a second unbind
 * call is detected.
 */
public class SettingActivity3_ViewBinding implements Unbinder {
  private SettingActivity3 target;

  /**
   * These views are kept only so unbind can remove their listeners. Three of them, for the lab
   * row, the share row and the logout button, have no matching field in the activity.
   */
  private View rlRegisterTopicVipView;
  private View rlResetTopicResourceView;
  private View rlSyncCloudView;
  private View rlUserMacAddressView;
  private View rlClearCacheView;
  private View rlUploadLogView;
  private View rlSoftFeedbackView;
  private View rlAboutSoftView;
  private View rlLabFunctionView;
  private View rlShareAppView;
  private View btnLoginOutView;

  /**
   * Searches from the window's decor view, so any id in the activity's content layout can be
   * found; the content view must already be set, as onCreate does before bind.
   */
  @UiThread
  public SettingActivity3_ViewBinding(SettingActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity3_ViewBinding(final SettingActivity3 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted description names the field in that error message.
    target.mToolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'mToolbarSetting'", Toolbar.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    // A view that is both a field and a click target is found once, then cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip' and method 'onClick'");
    target.mRlRegisterTopicVip = Utils.castView(view, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip'", RelativeLayout.class);
    rlRegisterTopicVipView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous click is still being
    // dispatched. The flag that tracks this is shared by all its instances, so two rows tapped
    // together trigger only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This text view and the switches below are plain fields with no listener; their clicks are
    // handled through the enclosing rows.
    target.mTvResetTopicResourceDetail = Utils.findRequiredViewAsType(source, R.id.tv_reset_topic_resource_detail, "field 'mTvResetTopicResourceDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource' and method 'onClick'");
    target.mRlResetTopicResource = Utils.castView(view, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource'", RelativeLayout.class);
    rlResetTopicResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchSyncCloud = Utils.findRequiredViewAsType(source, R.id.switch_sync_cloud, "field 'mSwitchSyncCloud'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_sync_cloud, "field 'mRlSyncCloud' and method 'onClick'");
    target.mRlSyncCloud = Utils.castView(view, R.id.rl_sync_cloud, "field 'mRlSyncCloud'", RelativeLayout.class);
    rlSyncCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchUseMacAddress = Utils.findRequiredViewAsType(source, R.id.switch_use_mac_address, "field 'mSwitchUseMacAddress'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_user_mac_address, "field 'mRlUserMacAddress' and method 'onClick'");
    target.mRlUserMacAddress = Utils.castView(view, R.id.rl_user_mac_address, "field 'mRlUserMacAddress'", RelativeLayout.class);
    rlUserMacAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
    target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, rows without a separate text or switch field take the same find, cast and
    // listen path.
    view = Utils.findRequiredView(source, R.id.rl_upload_log, "field 'mRlUploadLog' and method 'onClick'");
    target.mRlUploadLog = Utils.castView(view, R.id.rl_upload_log, "field 'mRlUploadLog'", RelativeLayout.class);
    rlUploadLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_soft_feedback, "field 'mRlSoftFeedback' and method 'onClick'");
    target.mRlSoftFeedback = Utils.castView(view, R.id.rl_soft_feedback, "field 'mRlSoftFeedback'", RelativeLayout.class);
    rlSoftFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_soft, "field 'mRlAboutSoft' and method 'onClick'");
    target.mRlAboutSoft = Utils.castView(view, R.id.rl_about_soft, "field 'mRlAboutSoft'", RelativeLayout.class);
    rlAboutSoftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_login_out is stored only so that initViews can set its visibility. Logout clicks are
    // bound on btn_login_out further down.
    target.mRlLoginOut = Utils.findRequiredViewAsType(source, R.id.rl_login_out, "field 'mRlLoginOut'", RelativeLayout.class);
    // Click-only id: no activity field is assigned, only the listener and the view stored here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_lab_function, "method 'onClick'");
    rlLabFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share_app, "method 'onClick'");
    rlShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onClick'");
    btnLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind throws IllegalStateException on a second call, because the first call has already set
   * target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields inside the activity would throw NullPointerException, so
    // the activity must not touch its views after unbinding.
    target.mToolbarSetting = null;
    target.mLlMain = null;
    target.mRlRegisterTopicVip = null;
    target.mTvResetTopicResourceDetail = null;
    target.mRlResetTopicResource = null;
    target.mSwitchSyncCloud = null;
    target.mRlSyncCloud = null;
    target.mSwitchUseMacAddress = null;
    target.mRlUserMacAddress = null;
    target.mTvCacheSize = null;
    target.mRlClearCache = null;
    target.mRlUploadLog = null;
    target.mRlSoftFeedback = null;
    target.mRlAboutSoft = null;
    target.mRlLoginOut = null;

    // Clearing each listener removes the path from the view back to the activity through
    // target.onClick; the field itself is then released.
    rlRegisterTopicVipView.setOnClickListener(null);
    rlRegisterTopicVipView = null;
    rlResetTopicResourceView.setOnClickListener(null);
    rlResetTopicResourceView = null;
    rlSyncCloudView.setOnClickListener(null);
    rlSyncCloudView = null;
    rlUserMacAddressView.setOnClickListener(null);
    rlUserMacAddressView = null;
    rlClearCacheView.setOnClickListener(null);
    rlClearCacheView = null;
    rlUploadLogView.setOnClickListener(null);
    rlUploadLogView = null;
    rlSoftFeedbackView.setOnClickListener(null);
    rlSoftFeedbackView = null;
    rlAboutSoftView.setOnClickListener(null);
    rlAboutSoftView = null;
    rlLabFunctionView.setOnClickListener(null);
    rlLabFunctionView = null;
    rlShareAppView.setOnClickListener(null);
    rlShareAppView = null;
    btnLoginOutView.setOnClickListener(null);
    btnLoginOutView = null;
  }
}

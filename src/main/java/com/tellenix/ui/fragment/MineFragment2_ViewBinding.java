/*
 * Connects a MineFragment2 to its header, toolbar and menu rows. Taps on eleven views go to the
 * fragment's single onClick(View), which receives the tapped view. In this layout the account
 * label and the user icon are also clickable, and rl_answer_board is clickable but is not stored
 * in any fragment field. Every clickable view is kept in a private field here, so unbind() can
 * detach its listener after the fragment's view fields are nulled. Build the binding on the UI
 * thread and call unbind() only once.
 */
package com.tellenix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;
import com.tellenix.ui.view.MultiScrollView;
import com.tellenix.ui.widget.UserIcon;

/**
 * Binds the second my-centre layout's header and rows, and routes the clicks to onClick.
 */
public class MineFragment2_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); this is how a repeated unbind() is detected.
   */
  private MineFragment2 target;

  /**
   * Each of the eleven private fields that follow holds one clickable view, kept only so that
   * unbind() can remove its listener.
   */
  private View viewrlcircel;

  private View viewrlreport;

  private View viewrlshare;

  private View viewrlcoins;

  private View viewrlorderlist;

  private View viewrlanswerboard;

  private View viewrlproductupdate;

  private View viewrlmoreproduct;

  private View viewtvaccount;

  private View viewrlagent;

  private View viewusericon;

  /**
   * Lookups run in a fixed order, and the first missing or wrongly typed id throws, leaving the
   * later fields unset.
   */
  @UiThread
  public MineFragment2_ViewBinding(final MineFragment2 target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_mime, "field 'mToolbar'", Toolbar.class);
    // The account label is both a field and a tap target in this layout; the description names
    // both, for error messages.
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    viewtvaccount = view;
    // Every listener here is debounced, so a rapid second tap on any of these views is dropped
    // until clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the tapped view lets the single onClick() decide by id which row was pressed.
        target.onClick(clicked);
      }
    });
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    // The user icon must be a UserIcon; any other view type with this id fails the cast at bind
    // time.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClick'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", UserIcon.class);
    viewusericon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCoinsCount = Utils.findRequiredViewAsType(source, R.id.tv_coins_count, "field 'tvCoinsCount'", TextView.class);
    // The coins row is both a field and a tap target, like the other rows that follow.
    view = Utils.findRequiredView(source, R.id.rl_coins, "field 'rlCoins' and method 'onClick'");
    target.rlCoins = Utils.castView(view, R.id.rl_coins, "field 'rlCoins'", RelativeLayout.class);
    viewrlcoins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.homeUpdateProduct = Utils.findRequiredViewAsType(source, R.id.home_update_product, "field 'homeUpdateProduct'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_more_product, "field 'rlMoreProduct' and method 'onClick'");
    target.rlMoreProduct = Utils.castView(view, R.id.rl_more_product, "field 'rlMoreProduct'", RelativeLayout.class);
    viewrlmoreproduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The agent row is a tap target like the others; if it is hidden, it is still required to
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.rl_agent, "field 'rlAgent' and method 'onClick'");
    target.rlAgent = Utils.castView(view, R.id.rl_agent, "field 'rlAgent'", RelativeLayout.class);
    viewrlagent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_list, "field 'rlOrderList' and method 'onClick'");
    target.rlOrderList = Utils.castView(view, R.id.rl_order_list, "field 'rlOrderList'", RelativeLayout.class);
    viewrlorderlist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_report, "field 'rlReport' and method 'onClick'");
    target.rlReport = Utils.castView(view, R.id.rl_report, "field 'rlReport'", RelativeLayout.class);
    viewrlreport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    viewrlshare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The scroll view is required but gets no listener, so it needs no private field here.
    target.multiScrollView = Utils.findRequiredViewAsType(source, R.id.multiScrollView, "field 'multiScrollView'", MultiScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_product_update, "field 'rlProductUpdate' and method 'onClick'");
    target.rlProductUpdate = Utils.castView(view, R.id.rl_product_update, "field 'rlProductUpdate'", RelativeLayout.class);
    viewrlproductupdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivUpdateTips = Utils.findRequiredViewAsType(source, R.id.iv_update_tips, "field 'ivUpdateTips'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_circel, "field 'mRlcircel' and method 'onClick'");
    // Stored as a plain View with no cast, unlike the RelativeLayout rows.
    target.mRlcircel = view;
    viewrlcircel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a click is bound, so the fragment has no field for this row. The view is reachable here
    // only through viewrlanswerboard.
    view = Utils.findRequiredView(source, R.id.rl_answer_board, "method 'onClick'");
    viewrlanswerboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment2 target = this.target;
    // A second unbind() throws here, before any field has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the old views be collected while the fragment object
    // itself may still be in use.
    target.mToolbar = null;
    target.tvAccount = null;
    target.ivVipIcon = null;
    target.tvProfession = null;
    target.userIcon = null;
    target.tvCoinsCount = null;
    target.rlCoins = null;
    target.homeUpdateProduct = null;
    target.rlMoreProduct = null;
    target.rlAgent = null;
    target.rlOrderList = null;
    target.rlReport = null;
    target.rlShare = null;
    target.multiScrollView = null;
    target.rlProductUpdate = null;
    target.ivUpdateTips = null;
    target.tvVersion = null;
    target.mRlcircel = null;

    // Listeners are removed from the views kept here because the fragment's fields have just been
    // nulled, and rl_answer_board never had a field.
    viewrlcircel.setOnClickListener(null);
    viewrlcircel = null;
    viewrlreport.setOnClickListener(null);
    viewrlreport = null;
    viewrlshare.setOnClickListener(null);
    viewrlshare = null;
    viewrlcoins.setOnClickListener(null);
    viewrlcoins = null;
    viewrlorderlist.setOnClickListener(null);
    viewrlorderlist = null;
    // This is the only place where the answer board row's listener is removed, because that row
    // has no field in the fragment.
    viewrlanswerboard.setOnClickListener(null);
    viewrlanswerboard = null;
    viewrlproductupdate.setOnClickListener(null);
    viewrlproductupdate = null;
    viewrlmoreproduct.setOnClickListener(null);
    viewrlmoreproduct = null;
    viewtvaccount.setOnClickListener(null);
    viewtvaccount = null;
    viewrlagent.setOnClickListener(null);
    viewrlagent = null;
    viewusericon.setOnClickListener(null);
    viewusericon = null;
  }
}

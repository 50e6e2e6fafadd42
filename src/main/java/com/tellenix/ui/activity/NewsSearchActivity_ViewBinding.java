/*
 * Connects NewsSearchActivity's container, search field, search button, back icon and
 * ChangingFaces view to views found by id, and sends clicks on the search text and the back icon
 * to the activity's single onClick. The two clickable views are kept so that unbind can detach
 * their listeners after clearing the activity's fields, and unbind works only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

/**
 * Binds the news search bar and result faces, and the back and search clicks.
 */
public class NewsSearchActivity_ViewBinding implements Unbinder {
  private NewsSearchActivity target;

  private View ivBackView;

  private View tvSearchView;

  @UiThread
  public NewsSearchActivity_ViewBinding(NewsSearchActivity target) {
    // Lookups start from the activity window's decor view, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsSearchActivity_ViewBinding(final NewsSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent, naming the field from the description
    // string.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // Debouncing drops a repeat tap until the first has been handled, so a double tap starts one
    // search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Search and back share onClick, which has to branch on the clicked view's id, tv_search
        // or iv_back.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mChangesFaces = Utils.findRequiredViewAsType(source, R.id.changingfaces_news, "field 'mChangesFaces'", ChangingFaces.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSearchActivity target = this.target;
    // Calling unbind twice throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.ivBack = null;
    target.mChangesFaces = null;

    // The listeners are detached from the saved views, and those references are dropped, so the
    // views no longer point back at the activity.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

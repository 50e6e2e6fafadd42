/*
 * Seven views are clickable, and each one calls the same onViewClicked(View), so the activity
 * receives the clicked view to tell them apart. Each clickable view is also kept in a private
 * field, because unbind() still needs it to remove the listener after the activity's own fields
 * have been nulled.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblelio.views.ChangingFaces2;

import com.sytatia.escode.R;

/**
 * View binding for AnswerActivity: the constructor looks up its views and wires its clicks, unbind() undoes both.
 */
public class AnswerActivity_ViewBinding implements Unbinder {
  private AnswerActivity target;

  /**
   * Held only so unbind() can remove this view's listener. The activity's tvAsk field points at
   * the same view.
   */
  private View viewTvAsk;

  /**
   * The ask-question, back and search-question views get a listener but no activity field, so
   * these private references are the only ones the binding keeps to them.
   */
  private View viewTvAskQuestion;

  private View viewTvMyQuestion;

  private View viewTvMyFavorites;

  private View viewIvBack;

  private View viewTvSearchQuestion;

  private View viewEtSearchQuestions;

  @UiThread
  public AnswerActivity_ViewBinding(AnswerActivity target) {
    // Uses the window's decor view as the search root. It holds the content only after
    // setContentView; before that, the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent, findRequiredView throws IllegalStateException quoting the field and
    // method description. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_ask, "field 'tvAsk' and method 'onViewClicked'");
    target.tvAsk = Utils.castView(view, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    viewTvAsk = view;
    // ButterKnife's debouncing listener ignores clicks on any debounced view until the main thread
    // runs the re-enable message it posts, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The search edit text is a click target too, so tapping it reaches onViewClicked like the
    // buttons do.
    view = Utils.findRequiredView(source, R.id.et_search_questions, "field 'mEtSearchQuestion' and method 'onViewClicked'");
    target.mEtSearchQuestion = Utils.castView(view, R.id.et_search_questions, "field 'mEtSearchQuestion'", EditText.class);
    viewEtSearchQuestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAnswerBoardTitle = Utils.findRequiredViewAsType(source, R.id.tv_answer_title, "field 'tvAnswerBoardTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_question, "field 'tvMyQuestion' and method 'onViewClicked'");
    target.tvMyQuestion = Utils.castView(view, R.id.tv_my_question, "field 'tvMyQuestion'", TextView.class);
    viewTvMyQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_favorites, "field 'tvMyFavorites' and method 'onViewClicked'");
    target.tvMyFavorites = Utils.castView(view, R.id.tv_my_favorites, "field 'tvMyFavorites'", TextView.class);
    viewTvMyFavorites = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.tb_answer_background, "field 'tbBackgroundLayout'", FrameLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_answer, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mAnswerViewPager = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'mAnswerViewPager'", ViewPager.class);
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces2, "field 'mChangeFaces'", ChangingFaces2.class);
    // Bound only for its click. findRequiredView still throws if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_ask_question, "method 'onViewClicked'");
    viewTvAskQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_question, "method 'onViewClicked'");
    viewTvSearchQuestion = view;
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
    AnswerActivity target = this.target;
    // Clearing target first makes any later unbind() fail at the check above instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAsk = null;
    target.tvHint = null;
    target.mEtSearchQuestion = null;
    target.tvAnswerBoardTitle = null;
    target.tvMyQuestion = null;
    target.tvMyFavorites = null;
    target.tbBackgroundLayout = null;
    target.mNestedScrollView = null;
    target.mTabLayout = null;
    target.mAnswerViewPager = null;
    target.mChangeFaces = null;

    // Listeners are removed after the fields are nulled, so a late click can no longer call
    // onViewClicked on an activity whose bound fields are gone.
    viewTvAsk.setOnClickListener(null);
    viewTvAsk = null;
    viewTvAskQuestion.setOnClickListener(null);
    viewTvAskQuestion = null;
    viewTvMyQuestion.setOnClickListener(null);
    viewTvMyQuestion = null;
    viewTvMyFavorites.setOnClickListener(null);
    viewTvMyFavorites = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSearchQuestion.setOnClickListener(null);
    viewTvSearchQuestion = null;
    viewEtSearchQuestions.setOnClickListener(null);
    viewEtSearchQuestions = null;
  }
}

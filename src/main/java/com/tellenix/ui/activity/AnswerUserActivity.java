/*
 * Hosts one AnswerUserFragment showing either the user's questions or their favorites, chosen by
 * the EXTRA_TYPE extra. onCreate picks the title and the fragment's argument from that type, then
 * adds the fragment only on a fresh create. start launches the screen for a result, so the
 * caller's onActivityResult sees the chosen request code.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.AnswerUserFragment;
import com.sytatia.escode.R;

public class AnswerUserActivity extends BaseAnalyticsActivity {

    //收藏
    public static final int TYPE_FAVORITES = 2;
    //问题
    public static final int TYPE_QUESTION = 1;
    /**
     * Intent key read in onCreate; its value should be TYPE_QUESTION or TYPE_FAVORITES.
     */
    public static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.user_container)
    FrameLayout container;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_user_info);
        unbinder = ButterKnife.bind(this);
        AnswerUserFragment fragment;
        // A missing extra defaults to 0. Any value other than 2, including 0, shows the question
        // list.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_FAVORITES) {
            tvTitle.setText(getString(R.string.answer_my_favorites));
            fragment = AnswerUserFragment.newInstance(2);
        } else {
            tvTitle.setText(getString(R.string.answer_my_question));
            fragment = AnswerUserFragment.newInstance(1);
        }
        // After recreation the fragment manager restores the fragment added earlier, so adding
        // again would stack a duplicate; the fragment built above then goes unused.
        if (savedInstanceState == null) {
            // A fragment not yet added has a null tag, so it is added without one.
            getSupportFragmentManager().beginTransaction().add(R.id.user_container, fragment, fragment.getTag()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings so the views are no longer held after destruction.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * result returns to that activity's onActivityResult with requestCode.
     */
    public static void start(Context context, int type, int requestCode) {
        Intent intent = new Intent(context, AnswerUserActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}

/*
 * Connects TopicFeedBackActivity's annotated fields and its click handler to the views in its
 * layout. The constructor looks up each id under the source view, assigns the fields and routes
 * both text buttons to onClick; unbind reverses this. The two clickable views are kept in their
 * own fields so that their listeners can be removed later.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class TopicFeedBackActivity_ViewBinding implements Unbinder {
    private TopicFeedBackActivity target;

    private View cancelView;
    private View submitView;

    @UiThread
    public TopicFeedBackActivity_ViewBinding(TopicFeedBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicFeedBackActivity_ViewBinding(final TopicFeedBackActivity target, View source) {
        this.target = target;

        View view;
        // Fails with this description if tv_cancel is missing from the layout; the same view is
        // then cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener ignores a click that arrives right after another, so one tap
        // does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The checkboxes and the edit text get no click binding here; the activity attaches their
        // listeners itself.
        target.mCheckbox1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mCheckbox1'", AppCompatCheckBox.class);
        target.mCheckbox2 = Utils.findRequiredViewAsType(source, R.id.checkbox2, "field 'mCheckbox2'", AppCompatCheckBox.class);
        target.mCheckbox3 = Utils.findRequiredViewAsType(source, R.id.checkbox3, "field 'mCheckbox3'", AppCompatCheckBox.class);
        target.mCheckbox4 = Utils.findRequiredViewAsType(source, R.id.checkbox4, "field 'mCheckbox4'", AppCompatCheckBox.class);
        target.mCheckbox5 = Utils.findRequiredViewAsType(source, R.id.checkbox5, "field 'mCheckbox5'", AppCompatCheckBox.class);
        target.mCheckbox6 = Utils.findRequiredViewAsType(source, R.id.checkbox6, "field 'mCheckbox6'", AppCompatCheckBox.class);
        target.mEtAdvice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'mEtAdvice'", AppCompatEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicFeedBackActivity target = this.target;
        // A second unbind throws; it is not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, and the references between the views and
        // the activity are dropped.
        target.mTvCancel = null;
        target.mTvSubmit = null;
        target.mCheckbox1 = null;
        target.mCheckbox2 = null;
        target.mCheckbox3 = null;
        target.mCheckbox4 = null;
        target.mCheckbox5 = null;
        target.mCheckbox6 = null;
        target.mEtAdvice = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}

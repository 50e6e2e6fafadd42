/*
 * Binds RegisterActivity's fields to views in a layout and routes their clicks to the activity's
 * handlers. The constructor looks up each required view by id, casts it and stores it in the
 * target. For each clickable view it also installs a DebouncingOnClickListener and keeps the view
 * in a field. unbind later uses those fields to remove the listeners and nulls every bound field,
 * so it must follow the constructor and run only once.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytatia.escode.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a later unbind checks this to reject a second call.
     */
    private RegisterActivity target;

    /**
     * Each of these four fields keeps a view that got a click listener, so unbind can detach it.
     */
    private View view2131296416;
    private View view2131296406;
    private View view2131297568;
    private View view2131298019;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches from the window's decor view, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts the view; the quoted text names the field in
        // the error ButterKnife raises when the id is missing or has the wrong type.
        target.mEtRegisterUser = Utils.findRequiredViewAsType(source, R.id.acet_register_user, "field 'mEtRegisterUser'", AppCompatEditText.class);
        target.mTilRegisterUser = Utils.findRequiredViewAsType(source, R.id.til_register_user, "field 'mTilRegisterUser'", TextInputLayout.class);
        target.mEtRegisterIdentify = Utils.findRequiredViewAsType(source, R.id.acet_register_identify, "field 'mEtRegisterIdentify'", AppCompatEditText.class);
        target.mTilRegisterIdentify = Utils.findRequiredViewAsType(source, R.id.til_register_identify, "field 'mTilRegisterIdentify'", TextInputLayout.class);
        target.mEtRegisterPwd = Utils.findRequiredViewAsType(source, R.id.acet_register_pwd, "field 'mEtRegisterPwd'", AppCompatEditText.class);
        target.mTilRegisterPwd = Utils.findRequiredViewAsType(source, R.id.til_register_pwd, "field 'mTilRegisterPwd'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegisterBtn' and method 'onRegisterClick'");
        target.mRegisterBtn = Utils.castView(view, R.id.btn_register, "field 'mRegisterBtn'", Button.class);
        view2131296416 = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so rapid
        // taps do not submit the form twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_identify, "field 'mIdentify' and method 'onSendVerifyCodeClick'");
        target.mIdentify = Utils.castView(view, R.id.btn_identify, "field 'mIdentify'", Button.class);
        view2131296406 = view;
        // btn_identify and tv_voice both call onSendVerifyCodeClick, and the activity tells them
        // apart by the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendVerifyCodeClick(p0);
            }
        });
        target.mAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.agree_protocol, "field 'mAgreeProtocol'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onSendVerifyCodeClick'");
        target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
        view2131297568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendVerifyCodeClick(p0);
            }
        });
        // user_service is bound only for its click handler and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.user_service, "method 'onUserRuleClick'");
        view2131298019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserRuleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtRegisterUser = null;
        target.mTilRegisterUser = null;
        target.mEtRegisterIdentify = null;
        target.mTilRegisterIdentify = null;
        target.mEtRegisterPwd = null;
        target.mTilRegisterPwd = null;
        target.mRegisterBtn = null;
        target.mIdentify = null;
        target.mAgreeProtocol = null;
        target.mToolbar = null;
        target.mScrollView = null;
        target.tvVoice = null;

        // Removing the listeners drops their references to the activity before the views are
        // released.
        view2131296416.setOnClickListener(null);
        view2131296416 = null;
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131297568.setOnClickListener(null);
        view2131297568 = null;
        view2131298019.setOnClickListener(null);
        view2131298019 = null;
    }
}

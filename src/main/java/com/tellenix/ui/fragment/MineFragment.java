/*
 * Builds the personal-center screen from the fragment_my_home layout. onCreateView inflates and
 * binds the views; setupViews then wires the toolbar, shows the circle row only when the current
 * product enables it, and draws the user header. It also starts an asynchronous version check and
 * registers a user-info listener and an unread-count listener. onDestroyView releases the bindings
 * and removes both listeners, so the listeners only run while the view exists. updateUserInfo is
 * the one place that draws the header; it runs at setup, on each user-info change and on
 * onRefreshData. A single onClick switch starts activities or browser pages for the bound rows.
 */
package com.tellenix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.bean.VersionBean;
import com.tellenix.user.listener.UserInfoListener;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.update.UpdateChecker;
import com.tellenix.net.api.ApiService;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.ui.activity.EsBrowserActivity;
import com.tellenix.ui.activity.InviteFriendActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.MyBondActivity;
import com.tellenix.ui.activity.OrderListActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.activity.UmengCircleActivity;
import com.tellenix.ui.activity.UserInfoActivity;
import com.tellenix.ui.fragment.base.BaseFragment2;
import com.tellenix.ui.view.MultiScrollView;
import com.tellenix.ui.widget.UserIcon;
import com.tellenix.util.AppUtils;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description: 个人中心
 */
public class MineFragment extends BaseFragment2 {
    public static final String TAG = "MineFragment";
    /**
     * ButterKnife fills the annotated views in onCreateView and clears them on unbind in
     * onDestroyView. Callbacks that may arrive outside that window check these fields for null
     * before using them.
     */
    @BindView(R.id.toolbar_mime)
    Toolbar mToolbar;

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.user_icon)
    UserIcon userIcon;
    @BindView(R.id.tv_coins_count)
    TextView tvCoinsCount;
    @BindView(R.id.rl_coins)
    RelativeLayout rlCoins;

    @BindView(R.id.home_update_product)
    TextView homeUpdateProduct;
    @BindView(R.id.rl_more_product)
    RelativeLayout rlMoreProduct;
    @BindView(R.id.rl_agent)
    RelativeLayout rlAgent;
    @BindView(R.id.rl_order_list)
    RelativeLayout rlOrderList;
    @BindView(R.id.rl_report)
    RelativeLayout rlReport;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.multiScrollView)
    MultiScrollView multiScrollView;
    @BindView(R.id.iv_has_service)
    ImageView ivHasService;
    @BindView(R.id.rl_product_update)
    RelativeLayout rlProductUpdate;
    @BindView(R.id.iv_update_tips)
    ImageView ivUpdateTips;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_circel)
    View mRlcircel;

    /**
     * Keeps the handle returned by ButterKnife.bind so that onDestroyView can release exactly the
     * bindings made for the current view.
     */
    private Unbinder unbinder;

    /**
     * Redraws the header each time the shared UserInfo reports a change. setupViews registers it
     * and onDestroyView removes it, so changes made after the view is gone never reach unbound
     * fields through this path.
     */
    UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onUserInfoChanged(UserInfo oldUserInfo) {
            super.onUserInfoChanged(oldUserInfo);
            updateUserInfo();
        }
    };

    public static MineFragment newInstance() {
        // The arguments bundle is empty; getArguments therefore returns an empty bundle rather
        // than null.
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. ButterKnife.bind then connects the annotated
        // fields and the @OnClick handler to this view tree, so every later method depends on this
        // binding.
        View view = inflater.inflate(R.layout.fragment_my_home, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding comes first and listener removal follows. Without the two remove calls, the
        // UserInfo and AppMessageManager singletons would keep references to this fragment's
        // callbacks.
        unbinder.unbind();
        UserInfo.getInstance().removeListener(userInfoListener);
        AppMessageManager.getInstance().removeUnreadListener(messageCountListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        mToolbar.inflateMenu(R.menu.main_menu_setting);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button opens the message center. Its icon is set separately by
                // messageCountListener.
                AppMessageActivity.start(getContext());
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SettingActivity3.start(getActivity());
                // Returning false leaves the menu event unconsumed. The settings screen opens for
                // whichever menu item is tapped.
                return false;
            }
        });

        // Rows set to GONE take no space, so hiding the circle row also collapses its place in the
        // list.
        mRlcircel.setVisibility(AppProductManager.getCurrentProduct().isCircleModuelEnable() ? View
         .VISIBLE : View.GONE);
        // The header is drawn once here, before the listener below is registered. It therefore
        // shows the current state even if no change event ever fires.
        updateUserInfo();

        tvVersion.setText(AppUtils.getVersionName());
        //检查是否有新版本
        Subscription subscription = ApiService.getInstance().checkVersion(AppProductManager
        .getCurrentProduct().getOriginProductType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VersionBean versionBean) {
                        onVersionLoaded(versionBean);
                    }
                });
        // The subscription goes into the base fragment's subscription collection instead of a
        // field of this class.
        getSubscriptions().add(subscription);

        UserInfo.getInstance().addListener(userInfoListener);
        // 注册消息未读监听
        AppMessageManager.getInstance()
                         .addUnreadListener(messageCountListener);
    }

    /**
     * Any nonzero count, for example 3, selects the unread drawable; a count of 0 selects the read
     * drawable. The null check skips events that arrive while the toolbar is unbound.
     */
    AppMessageManager.UnreadCountListener messageCountListener = new AppMessageManager
    .UnreadCountListener() {

        @Override
        public void onUnreadCountChanged(int newCount) {
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(newCount != 0 ? R.drawable.ic_msg_center_no_read : R
                .drawable.ic_msg_center_readed);
            }
        }
    };

    /**
     * This method can only reveal the update tip. A null bean, or a bean with no new version,
     * leaves the tip as it is; tapping the update row hides it again.
     */
    private void onVersionLoaded(VersionBean versionBean) {
        if (versionBean != null && versionBean.hasNewVersion()) {
            ivUpdateTips.setVisibility(View.VISIBLE);
        }
    }

    private void updateUserInfo() {
        // The listener and onRefreshData can call this when views are not bound, so it returns
        // without touching anything in that case.
        if (tvAccount == null || ivVipIcon == null) {
            return;
        }
        UserInfo userInfo = UserInfo.getInstance();
        // A logged-in user sees the nickname, anyone else the login prompt string. An empty
        // result, such as a logged-in user with no nickname, then falls back to the add-nickname
        // string.
        tvAccount.setText(userInfo.hasLogin() ? userInfo.getNickName() : getString(R.string
        .loginstr));
        if (TextUtils.isEmpty(tvAccount.getText())) {
            tvAccount.setText(R.string.addNickname);
        }
        if (userInfo.hasLogin()) {
            // The right-side drawable is the male icon for Gender.Male and the female icon for any
            // other gender value. It is cleared when the user is logged out.
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, (userInfo
            .getGender() == UserInfo.Gender.Male ? R.drawable.ic_male : R.drawable.ic_female), 0);
        } else {
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ivVipIcon.setVisibility(userInfo.isVip() ? View.VISIBLE : View.GONE);
        // The subtitle is built from phone and product. Logged in, phone P and product name N give
        // "P|N"; logged out, it shows only N.
        String phoneNumber = "";
        if (userInfo.hasLogin()) {
            phoneNumber = userInfo.getPhoneNum() + "|";
        }
        tvProfession.setText(phoneNumber + AppProductManager.getCurrentProduct().getProductCnName());

        // With a service, the service badge shows and the coins and invite rows are hidden.
        // Without one, the badge is hidden and both rows show.
        boolean hasService = UserInfo.getInstance().hasService();

        ivHasService.setVisibility(hasService ? View.VISIBLE : View.GONE);
        rlCoins.setVisibility(hasService ? View.GONE : View.VISIBLE);
        rlShare.setVisibility(hasService ? View.GONE : View.VISIBLE);
    }

    private void startAnswerActivity() {
        startActivity(new Intent(getActivity(), AnswerActivity.class));
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onRefreshData() {
        updateUserInfo();
    }

    @Override
    protected void onReleaseData() {

    }

    /**
     * ButterKnife sends clicks from every listed id to this method. The switch tells them apart by
     * view id, and an id outside the cases does nothing.
     */
    @OnClick({R.id.rl_circel, R.id.rl_report, R.id.rl_share, R.id.rl_coins, R.id.rl_order_list,
            R.id.rl_answer_board, R.id.rl_product_update, R.id.rl_more_product, R.id.rl_header,
            R.id.rl_agent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_circel:
                UmengCircleActivity.start(getContext());
                break;
            case R.id.rl_coins:
                MyBondActivity.start(getContext());
                break;
            case R.id.rl_header:
                // An audition account gets a short toast and returns before either screen opens.
                // Other users go to their profile when logged in, or to login otherwise.
                if (UserInfo.isAuditionAccount(UserInfo.getInstance().getUsername())) {
                    ToastUtil.show("试听账号,三天有效", false);
                    return;
                }

                if (UserInfo.getInstance().hasLogin()) {
                    UserInfoActivity.start(getContext());
                } else {
                    Login2Activity.startToLogin(getActivity());
                }
                break;

            case R.id.rl_more_product:
                EsBrowserActivity.start(getContext(), "http://www.learnapp.example/product/mDownload.html");
                break;
            case R.id.rl_agent:
                EsBrowserActivity.start(getContext(), ApiUrls.getAgentUrl());
                break;
            case R.id.rl_order_list:
                OrderListActivity.start(getActivity());
                break;
            case R.id.rl_report:
                EsBrowserActivity.start(getContext(), "http://www.learnapp.example/product/answer_android.html");
                break;
            //邀请好友
            case R.id.rl_share:
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                break;
            case R.id.rl_answer_board:
                startAnswerActivity();
                break;
            case R.id.rl_product_update:
                // isFastClick filters out repeated taps. Only a tap that it does not flag hides
                // the tip and starts a new UpdateChecker on the host activity, which the cast
                // assumes is an AppCompatActivity.
                if (!ListUtils.isFastClick()) {
                    ivUpdateTips.setVisibility(View.INVISIBLE);
                    new UpdateChecker((AppCompatActivity) getActivity()).check();
                }
                break;
            default:
                break;
        }

    }
}

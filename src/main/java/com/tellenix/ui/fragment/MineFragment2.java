/*
 * Builds a personal-center screen from the fragment_my_home2 layout, following the same setup and
 * teardown order as the first screen. setupViews wires the toolbar, shows the circle row per
 * product, draws the header and registers the user-info and unread-count listeners. When
 * RemindCircelDialog allows it, setupViews also posts the circle reminder dialog 200 ms later.
 * onDestroyView releases the bindings and removes both listeners. Clicks go through one switch;
 * web pages open in Browser2Activity with a title and URL packed into a Browser2DoorBell. For the
 * answer board, logged-in users get an auto-login URL and everyone else the plain page address.
 */
package com.tellenix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.user.listener.UserInfoListener;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.InviteFriendActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.MyBondActivity;
import com.tellenix.ui.activity.OrderListActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.activity.UmengCircleActivity;
import com.tellenix.ui.activity.UserInfoActivity;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.dialog.RemindCircelDialog;
import com.tellenix.ui.fragment.base.BaseFragment2;
import com.tellenix.ui.view.MultiScrollView;
import com.tellenix.ui.widget.UserIcon;
import com.tellenix.util.AppUtils;
import com.tellenix.util.ListUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.DisplayUtils;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

/**
 * @description: 个人中心
 */
public class MineFragment2 extends BaseFragment2 {
    public static final String TAG = "MineFragment";
    /**
     * ButterKnife binds these views in onCreateView and clears them in onDestroyView. The null
     * checks in the listener callbacks exist because those callbacks can run outside that window.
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
    @BindView(R.id.rl_product_update)
    RelativeLayout rlProductUpdate;
    @BindView(R.id.iv_update_tips)
    ImageView ivUpdateTips;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_circel)
    View mRlcircel;

    /**
     * Keeps the bind handle so that onDestroyView releases the bindings of the current view.
     */
    private Unbinder unbinder;

    /**
     * Redraws the header on each UserInfo change. It is added in setupViews and removed in
     * onDestroyView.
     */
    UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onUserInfoChanged(UserInfo oldUserInfo) {
            super.onUserInfoChanged(oldUserInfo);
            updateUserInfo();
        }
    };

    public static MineFragment2 newInstance() {
        // The arguments bundle is empty, so getArguments returns an empty bundle rather than null.
        Bundle args = new Bundle();
        MineFragment2 fragment = new MineFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent before binding. Every field and click handler
        // below depends on this bind call.
        View view = inflater.inflate(R.layout.fragment_my_home2, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released first, then both singleton listeners are removed, so no callback
        // from them reaches this fragment later.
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
                // The navigation button opens the message center; messageCountListener chooses its
                // icon.
                AppMessageActivity.start(getContext());
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SettingActivity3.start(getActivity());
                // Returning false leaves the event unconsumed; every menu item opens settings.
                return false;
            }
        });

        // The circle row takes no space when the product disables the circle module.
        mRlcircel.setVisibility(AppProductManager.getCurrentProduct().isCircleModuelEnable() ? View
                .VISIBLE : View.GONE);
        // The header is drawn before the listener is added, so it shows current data even if no
        // change event follows.
        updateUserInfo();

        tvVersion.setText(AppUtils.getVersionName());

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
        }

        UserInfo.getInstance().addListener(userInfoListener);

        // 需要时延迟显示圈子提醒弹窗
        if (RemindCircelDialog.shouldShow() && mRlcircel != null) {
            // The dialog is built in a Runnable posted on the circle row itself and shown 200 ms
            // later. The row is passed to newInstance, and the fragment manager is looked up when
            // the Runnable runs, not when it is posted.
            mRlcircel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RemindCircelDialog.newInstance(mRlcircel).showDialog(getFragmentManager());
                }
            }, 200);

        }


        // 注册消息未读监听
        AppMessageManager.getInstance()
                .addUnreadListener(messageCountListener);
    }

    /**
     * A nonzero count, for example 5, selects the unread icon; 0 selects the read icon. Events
     * that arrive while the toolbar is unbound are skipped.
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

    private void updateUserInfo() {
        // Returns early when the views are unbound, because the listener and onRefreshData can
        // fire then.
        if (tvAccount == null || ivVipIcon == null) {
            return;
        }
        UserInfo userInfo = UserInfo.getInstance();
        // Logged in shows the nickname, otherwise the login prompt. An empty nickname then falls
        // back to the add-nickname string.
        tvAccount.setText(userInfo.hasLogin() ? userInfo.getNickName() : getString(R.string
                .loginstr));
        if (TextUtils.isEmpty(tvAccount.getText())) {
            tvAccount.setText(R.string.addNickname);
        }
        if (userInfo.hasLogin()) {
            // Gender.Male shows the male icon and any other value the female icon; logging out
            // clears the drawable.
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, (userInfo
                    .getGender() == UserInfo.Gender.Male ? R.drawable.ic_male : R.drawable.ic_female), 0);
        } else {
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ivVipIcon.setVisibility(userInfo.isVip() ? View.VISIBLE : View.GONE);
        // Logged in, phone P and product name N give "P|N"; logged out gives just N. Unlike the
        // first screen, no row visibility here depends on hasService.
        String phoneNumber = "";
        if (userInfo.hasLogin()) {
            phoneNumber = userInfo.getPhoneNum() + "|";
        }
        tvProfession.setText(phoneNumber + AppProductManager.getCurrentProduct().getProductCnName());
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onRefreshData() {
        // The base class's refresh hook redraws the header from the current UserInfo.
        updateUserInfo();
    }

    @Override
    protected void onReleaseData() {

    }

    /**
     * The account text and the user icon are both bound here, so a tap on either opens the profile
     * or login flow.
     */
    @OnClick({R.id.rl_circel, R.id.rl_report, R.id.rl_share, R.id.rl_coins, R.id.rl_order_list,
            R.id.rl_answer_board, R.id.rl_product_update, R.id.rl_more_product, R.id.tv_account,
            R.id.rl_agent, R.id.user_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_circel:
                UmengCircleActivity.start(getContext());
                break;
            case R.id.rl_coins:
                MyBondActivity.start(getContext());
                break;

            case R.id.tv_account:
            case R.id.user_icon:
                // An audition account gets a short toast and nothing else. A logged-out user is
                // sent to Login2Activity and a logged-in user to the profile screen.
                if (UserInfo.isAuditionAccount(UserInfo.getInstance().getUsername())) {
                    ToastUtil.show("试听账号,三天有效", false);
                    return;
                }
                if (!UserInfo.getInstance().hasLogin()) {
                    DisplayUtils.launch(getActivity(), Login2Activity.class);
                } else {
                    UserInfoActivity.start(getContext());
                }
                break;
            case R.id.rl_more_product:
                // Each title comes from string resources and is shown together with the page in
                // Browser2Activity.
                openBrowser(getActivity(), getString(R.string.more_product), "http://www.learnapp.example/product/mDownload.html");
                break;
            case R.id.rl_agent:
                openBrowser(getActivity(), getString(R.string.proxy_agent), ApiUrls.getAgentUrl());
                break;

            case R.id.rl_order_list:
                // The cast requires the host activity to be a BaseAnalyticsActivity, since
                // OrderListActivity.start is called with that type.
                OrderListActivity.start((BaseAnalyticsActivity) getActivity());
                break;
            case R.id.rl_report:
                // The help page passes its title as a literal, not a resource.
                Browser2Activity.start(getActivity(), new Browser2DoorBell("帮助中心", "http://www.learnapp.example/product/answer_android.html"));
                break;
            //邀请好友
            case R.id.rl_share:
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                break;
            case R.id.rl_answer_board:
                // A logged-in user gets an auto-login URL built from phone, device value, product
                // type and the board path for that type. Otherwise the URL is the fixed host
                // followed by the same board path.
                StringBuilder url;
                UserInfo userInfo = UserInfo.getInstance();
                if (userInfo.hasLogin()) {
                    url = new StringBuilder(ApiUrls.buildAutoLoginUrl(
                            userInfo.getPhoneNum(),
                            userInfo.getTmDevice(),
                            AppProductManager.getCurrentProduct().getProductType(),
                            ApiUrls.getAnswerBoardPath(AppProductManager.getCurrentProduct().getProductType())));
                } else {
                    url = new StringBuilder("http://www.learnapp.example");
                    url.append(ApiUrls.getAnswerBoardPath(AppProductManager.getCurrentProduct().getProductType()));
                }
                // Starts the browser from mContext, which comes from the base fragment, with the
                // board title and the URL built above.
                Browser2Activity.start(mContext, new Browser2DoorBell("答疑板", url.toString()));
                break;
            case R.id.rl_product_update:
                // On a tap not flagged by isFastClick, this only hides the update tip; no update
                // check is started from this screen.
                if (!ListUtils.isFastClick()) {
                    ivUpdateTips.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Puts the title and URL into a Browser2DoorBell and starts Browser2Activity with it, using
     * getContext() as the context.
     */
    private void openBrowser(Context context, String title, String url) {
        Browser2Activity.start(getContext(), new Browser2DoorBell(title, url));
    }
}

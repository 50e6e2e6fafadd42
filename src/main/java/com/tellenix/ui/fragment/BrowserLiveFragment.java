/*
 * Shows a web page for a live teaching cast, with a transparent toolbar and a bottom bar for
 * reserving the cast or opening a customer-service chat. newInstance packs the URL, a bottom-bar
 * flag and the serializable Browser2DoorBell into the arguments, and readArguments unpacks them
 * into the base class fields and doorBell. onCreateView inflates the toolbar and bottom layouts
 * before it delegates to the base class, and initHeader and addBottomViews then wire their click
 * handlers and add them to the base header and bottom containers. Sharing and reserving both run
 * only through Login2Activity.requireLogin, and reserving also depends on the cast's
 * TeachCastStatus.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.enumerate.TeachCastStatus;
import com.tellenix.net.NetRequestManager;
import com.tellenix.net.reservation.TeachCastReserveCallback;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

public class BrowserLiveFragment extends BaseBrowserFragment {
    public static final String TAG = "BrowserLiveFragment";
    private RelativeLayout toolbarView;
    private RelativeLayout bottomLayout;
    private Browser2DoorBell doorBell;

    /**
     * The URL is read from the doorbell first, so a null doorBell throws a NullPointerException
     * before anything is written to the Bundle.
     */
    public static BrowserLiveFragment newInstance(Browser2DoorBell doorBell, boolean hasBottom) {
        Bundle args = new Bundle();
        args.putString("url", doorBell.getUrl());
        args.putBoolean("showBottom", hasBottom);
        args.putSerializable("doorbell", doorBell);
        BrowserLiveFragment frag = new BrowserLiveFragment();
        frag.setArguments(args);
        return frag;
    }


    @Override
    protected void addBottomViews() {
        // Reserve button: the status check runs inside the Runnable given to requireLogin, so the
        // item bean is read when that Runnable runs. Only NotOrder leads to a network reservation;
        // Ordered, Living and every other status only show a toast, and a null item bean does
        // nothing.
        bottomLayout.findViewById(R.id.tv_make_appoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login2Activity.requireLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        TeachCastListBean.TeachCastItemBean itemBean = doorBell.getItemBean();
                        if (itemBean != null) {
                            TeachCastStatus teachCastStatus = itemBean.getTeachCastStatus();
                            if (teachCastStatus == TeachCastStatus.NotOrder) {
                                order(itemBean);
                            } else if (teachCastStatus == TeachCastStatus.Ordered) {
                                ToastUtil.show(getActivity().getString(R.string.live_had_order), Toast.LENGTH_SHORT);
                            } else if (teachCastStatus == TeachCastStatus.Living) {
                                ToastUtil.show(getActivity().getString(R.string.live_doing), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show("当前直播不可预约", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        });
        // The consult button opens the service chat dialog on this fragment's FragmentManager.
        bottomLayout.findViewById(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatWithServiceDialog.newInstance()
                        .showDialog(getFragmentManager());
            }
        });

        // bottomLayout was inflated with attachToRoot false in onCreateView, so it appears only
        // once it is added to mBrowserBottom here.
        mBrowserBottom.addView(bottomLayout);
        super.addBottomViews();
    }

    /**
     * The parameter named doorBell is the cast item and shadows the field, so the share user name
     * is read through this.doorBell. The item id is sent as a string (id 15 becomes "15"). On
     * success the host activity's result is set to RESULT_OK, so the screen that started it can
     * tell that a reservation was made.
     */
    public void order(TeachCastListBean.TeachCastItemBean doorBell) {
        // getContext is cast to Activity, so the fragment must be attached to an Activity when
        // this runs.
        TeachCastReserveCallback callback = new TeachCastReserveCallback((Activity) getContext(), doorBell) {
            @Override
            protected void onReserveSucceeded() {
                getActivity().setResult(Activity.RESULT_OK);
            }

            @Override
            protected void onReserveFailed(String error) {

            }
        };

        NetRequestManager.requestWithLoading(((Activity) getContext()), callback, String.valueOf(doorBell.getId()), this.doorBell.getShareUserName());

    }

    @Override
    protected void initHeader() {
        // The inflated toolbar gets full-width, wrap-content RelativeLayout params so it fits the
        // header container.
        toolbarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbarView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Share requires login and is skipped when the doorbell has no item bean; it shares by the
        // item id and the doorbell title.
        toolbarView.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login2Activity.requireLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        TeachCastListBean.TeachCastItemBean itemBean = doorBell.getItemBean();
                        if (itemBean != null) {
                            NetRequestManager.shareLive(getActivity(),
                                    String.valueOf(itemBean.getId()),doorBell.getTitle());
                        }
                    }
                });

            }
        });

        mBrowserHeader.addView(toolbarView);
        super.initHeader();
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Fills the base fields url and showBottom from the keys that newInstance wrote; the
        // fallbacks, a default address and no bottom bar, apply only when a key is absent.
        url = getArguments().getString("url", "http://www.homepage.example");
        showBottom = getArguments().getBoolean("showBottom", false);
        doorBell = (Browser2DoorBell) getArguments().getSerializable("doorbell");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated before super.onCreateView, so they already exist if the base
        // class calls initHeader or addBottomViews while it builds its view. attachToRoot is
        // false, so they join their containers only in those methods.
        toolbarView = (RelativeLayout) inflater.inflate(R.layout.browser_transparent_toolbar, mBrowserHeader, false);
        bottomLayout = (RelativeLayout) inflater.inflate(R.layout.live_bottom_layout, mBrowserBottom, false);

        return super.onCreateView(inflater, container, savedInstanceState);

    }


}

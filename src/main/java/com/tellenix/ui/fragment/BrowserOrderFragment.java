/*
 * Shows a web page for an order with a transparent toolbar and a shopping bottom bar, and closes
 * its host activity when an order message arrives on the EventBus. newInstance stores the URL, the
 * bottom flag and the Browser2DoorBell; readArguments restores the doorbell, and addBottomViews
 * hands its order doorbell to the bottom view. The fragment registers with the default EventBus in
 * onCreateView and unregisters in onDestroyView, so it receives messages only while its view
 * exists.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.ui.view.ShoppingBottomFunctionView;
import com.tellenix.ui.widget.AlertDialogs;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserOrderFragment extends BaseBrowserFragment {
    public static final String TAG = "BrowserOrderFragment";
    private RelativeLayout toolbarView;
    private ShoppingBottomFunctionView shoppingBottomView;
    private Browser2DoorBell doorBell;

    public static BrowserOrderFragment newInstance(String url, boolean hasBottom, Browser2DoorBell doorBell) {
        Bundle args = new Bundle();
        BrowserOrderFragment fragment = new BrowserOrderFragment();
        args.putString("url", url);
        args.putBoolean("showBottom", hasBottom);
        args.putSerializable("doorbell", doorBell);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addBottomViews() {
        // The order part of the doorbell is passed to the bottom view before the view is added, so
        // the bar has its data when it is shown.
        shoppingBottomView.setOrderDoorBell(doorBell.getOrderDoorBell());
        mBrowserBottom.addView(shoppingBottomView);
    }

    /**
     * The message is delivered on the main thread, and getActivity is checked because the fragment
     * may already be detached when it arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderMessage(OrderMessage msg) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initHeader() {
        toolbarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbarView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbarView.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the doorbell's own URL and title directly; no login is required here.
                AlertDialogs.showShareDialog(getActivity(), doorBell.getUrl(), doorBell.getTitle(), -1, null);
            }
        });
        mBrowserHeader.addView(toolbarView);

    }

    @Override
    protected void readArguments() {
        super.readArguments();
        doorBell = (Browser2DoorBell) getArguments().getSerializable("doorbell");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarView = (RelativeLayout) inflater.inflate(R.layout.browser_transparent_toolbar, mBrowserHeader, false);
        shoppingBottomView = new ShoppingBottomFunctionView(getContext());
        // This registration pairs with the unregister in onDestroyView. Registering the same
        // subscriber twice without that unregister makes EventBus throw.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

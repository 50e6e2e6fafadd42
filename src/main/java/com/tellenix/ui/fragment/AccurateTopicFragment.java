/*
 * Shows the chapters of an AccurateTopic in an expandable list and sends each child tap down one
 * of two paths, chosen by the topic's VIP flag. newInstance stores the topic in the arguments
 * bundle, and onCreateView reads it back into the topic field before calling the base class.
 * createAdapter and onChildClick both read that field. VIP members open the question mode for the
 * tapped child, and other users get a purchase dialog whose buy button opens an order page in the
 * browser activity.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tellenix.bean.AccurateTopic;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.TopicModeActivity;
import com.tellenix.ui.fragment.base.BaseExpandableListFragment;
import com.tellenix.ui.others.CustomDialog;
import com.sytatia.escode.R;

import java.util.Calendar;

/**
 * 精准提分的数据展示
 *
 */

public class AccurateTopicFragment extends BaseExpandableListFragment implements ExpandableListView.OnChildClickListener {

    public static final String ARG_DATA_SET = "data_set";
    private AccurateTopic topic;

    /**
     * @return 精准提分的视图
     */
    public static AccurateTopicFragment newInstance(AccurateTopic topic) {
        Bundle arguments = new Bundle();
        // putSerializable stores the topic in the fragment's arguments, so the fragment can read
        // it back in onCreateView.
        arguments.putSerializable(ARG_DATA_SET, topic);
        final AccurateTopicFragment fragment = new AccurateTopicFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * @return 列表头部视图，点击后隐藏
     */
    @Override
    public View createHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.aacurate_top, null, true);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped header view is set to GONE, so its row collapses and the list
                // moves up.
                v.setVisibility(View.GONE);
            }
        });
        return header;
    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        // Reads the topic field, which onCreateView sets from the arguments before the base class
        // builds the view; the VIP flag is passed so the adapter gets the same flag that
        // onChildClick branches on.
        return new AccurateTopicAdapter(topic.getCharpters(), topic.isIsvip8());
    }

    @Override
    public Object getDataKey() {
        return "data";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets this fragment as the handler for child taps; the transparent child divider and zero
        // divider height that follow remove the separator lines between rows.
        expandableListView.setOnChildClickListener(this);
        expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        expandableListView.setDividerHeight(0);
        expandableListView.setBackgroundResource(R.color.GrayBackground);

    }

    @Override
    public boolean onChildClick(ExpandableListView v, View child, int gp,
                                int cp, long id) {
        // The VIP flag picks the branch: VIP users open the tapped child's questions, and everyone
        // else gets the purchase dialog.
        if (topic.isIsvip8()) {
            AccurateTopic.CharptersBean.ListBean item = (AccurateTopic.CharptersBean.ListBean) listAdapter.getChild(gp,
                    cp);//子节点
            // The title is the current calendar year followed by 年, taken from the device clock at
            // the moment of the tap.
            String doubtTitle = Calendar.getInstance().get(Calendar.YEAR) + "年";
            AccurateTopic.CharptersBean chatBean = (AccurateTopic.CharptersBean) listAdapter.getGroup(gp);
            // The group the child sits in supplies the parent chapter name, and the child supplies
            // its own chapter id and name; the other arguments are fixed literals.
            TopicModeDoorBell topicModeDoorBell = new TopicModeDoorBell(doubtTitle, "考前押题", 600,
                    "示例学院", 400L, 400L, Integer.valueOf(item.getCharpterId()), item.getCharpterName(),
                    chatBean.getCharpterName());

            TopicModeActivity.start(getActivity(), topicModeDoorBell);

        } else {
            new CustomDialog.Builder(getActivity())
                    .setMessage("购买VIP，更多精选题目，即可拥有，提分尽在指尖！")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The price is read from the topic when the buy button is pressed, and
                            // the same price object feeds both the order URL and the order
                            // details.
                            AccurateTopic.PriceBean price = topic.getPrice();

                            // The order URL combines the current product type with the price id
                            // turned into a string.
                            String url = ApiUrls.getOrderUrl(
                                    AppProductManager.getCurrentProduct().getProductType(), "" + price.getId());
                            OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.AccurateTopic,
                                    String.valueOf(price.getId()),
                                    price.getName(), price.getPrice(), false, false);
                            Browser2DoorBell doorBell = new Browser2DoorBell(price.getMemo(),
                                    url, orderDoorBell);
                            Browser2Activity.start(getActivity(), doorBell);
                            dialog.dismiss();
                        }
                    }).show();
        }

        // Returns false in both branches, so the tap is not reported to the ExpandableListView as
        // handled.
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The topic has to be restored here, before super.onCreateView runs, because the adapter
        // and the click handler read this field.
        topic = (AccurateTopic) getArguments().getSerializable(ARG_DATA_SET);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}

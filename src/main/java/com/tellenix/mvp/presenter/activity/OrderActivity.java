/*
 * Shows the product name and price from an OrderDoorBell passed in the intent. Pressing pay shows
 * the unpaid text and posts to EventBus an OrderMessage with Failure status and the order's type,
 * product id and data.
 */
package com.tellenix.mvp.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 下单页:显示商品和价格,支付结果通过OrderMessage通知。
 * 支付服务不在本构建中,每次支付都得到未支付的结果。
 */
public class OrderActivity extends BaseAnalyticsActivity {
    private static final String DATA1 = "DATA1";

    public static void start(Context context, OrderDoorBell doorBell) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(DATA1, doorBell);
        // A context that is not an activity needs NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Precondition: start must have put the doorbell into the intent, or the lines below get
        // null.
        final OrderDoorBell doorBell = (OrderDoorBell) getIntent().getSerializableExtra(DATA1);
        // A positive privilege price replaces the list price: privilege 0 with price 98 shows 98,
        // and privilege 68 shows 68.
        float price = doorBell.getPrivilegePrice() > 0 ? doorBell.getPrivilegePrice() : doorBell.getPrice();
        ((TextView) findViewById(R.id.tv_order_name)).setText(doorBell.getProductName());
        ((TextView) findViewById(R.id.tv_order_price)).setText(getString(R.string.order_price, price));
        final View payButton = findViewById(R.id.btn_order_pay);
        // Disabled when the product cannot be bought, so no message is posted.
        payButton.setEnabled(doorBell.isBuyAble());
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.tv_order_result)).setText(R.string.order_unpaid);
                EventBus.getDefault().post(new OrderMessage(doorBell.getOrderType(), doorBell.getProductId(),
                        OrderMessage.Status.Failure, doorBell.getData()));
            }
        });
    }
}

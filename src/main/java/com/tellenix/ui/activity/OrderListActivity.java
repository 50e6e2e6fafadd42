/*
 * Lists a logged-in user's orders as text. start opens the page through
 * Login2Activity.requireLogin. onCreate builds the order-list URL from the user's phone and the
 * current product type, then fetches it network-only on a worker thread with a ProgressAsyncTask
 * registered with the activity's helper. The "list" array is formatted into one block of text, or
 * a fixed message when it is empty or loading fails, and shown on the main thread.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.CacheManager;
import com.sytatia.escode.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单: 登录用户在当前科目下的订单
 */
public class OrderListActivity extends BaseAnalyticsActivity {

    public static void start(final Activity activity) {
        Login2Activity.requireLogin(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, OrderListActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_page);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.order_list);
        setToolBar(R.id.toolbar);
        final TextView content = (TextView) findViewById(R.id.tv_content);
        // The URL is built once on the main thread, so the phone and product type are the ones
        // current when the page is created.
        final String url = ApiUrls.getOrderListUrl(UserInfo.getInstance().getPhoneNum(),
                AppProductManager.getInstance().getProductType());
        // The value returned by startWork is what gets registered with the helper from
        // getOnDestoryCencelHelper.
        getOnDestoryCencelHelper().addTask(new ProgressAsyncTask<Void, Void, String>(this, null) {
            @Override
            protected String doInSubThread(Void... params) {
                try {
                    // The NetOnly policy fetches from the network; any exception while fetching or
                    // parsing, including a missing "list" key, lands in the catch and returns the
                    // load-failed text.
                    JSONArray orders = new JSONObject(CacheManager.getInstance()
                            .get(CacheManager.CachePolicy.NetOnly, url)).getJSONArray("list");
                    StringBuilder text = new StringBuilder();
                    // Example: an order with productName "A", price 9.9, status "paid" and time
                    // "t" becomes "A  <order_price text>  paid\nt\n\n"; missing strings become
                    // empty and a missing price becomes NaN.
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        text.append(order.optString("productName")).append("  ")
                                .append(getString(R.string.order_price, order.optDouble("price")))
                                .append("  ").append(order.optString("status"))
                                .append("\n").append(order.optString("time")).append("\n\n");
                    }
                    // trim removes the blank lines after the last order; an empty array shows the
                    // no_order string instead.
                    return orders.length() == 0 ? getString(R.string.no_order) : text.toString().trim();
                } catch (Exception e) {
                    return "加载失败,请检查网络";
                }
            }

            @Override
            protected void onFinish(String result) {
                content.setText(result);
            }
        }.startWork());
    }
}

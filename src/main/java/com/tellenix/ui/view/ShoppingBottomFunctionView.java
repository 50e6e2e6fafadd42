/*
 * Bottom bar that shows a product's price and a buy button. setOrderDoorBell fills both from the
 * order data; tapping buy opens a confirmation popup whose confirm button starts OrderActivity
 * with the same data. An optional listener hears when the popup shows, is cancelled and is
 * dismissed.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.sytatia.escode.R;

/**
 * 底部购买栏: 显示价格与购买按钮,点击购买弹出订单确认,确认后进入下单页面
 */
public class ShoppingBottomFunctionView extends LinearLayout {

    private TextView mTvPrice;
    private TextView mTvBuy;
    private OrderDoorBell orderDoorBell;
    private OnPopupStateListener onPopupStateListener;

    public ShoppingBottomFunctionView(Context context) {
        this(context, null);
    }

    public ShoppingBottomFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_shopping_bottom_function, this, true);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        mTvBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderPopup();
            }
        });
        // Starts empty: no price text and a disabled button until order data arrives.
        setOrderDoorBell(null);
    }

    public View getTVBuy() {
        return mTvBuy;
    }

    /**
     * Returns this for chaining. Passing null clears the price and disables buying but leaves the
     * button text as it was.
     */
    public ShoppingBottomFunctionView setOrderDoorBell(OrderDoorBell orderDoorBell) {
        this.orderDoorBell = orderDoorBell;
        if (orderDoorBell == null) {
            mTvPrice.setText("");
            mTvBuy.setEnabled(false);
            return this;
        }
        // The privilege description, if any, is appended after two spaces; the popup later copies
        // this exact text.
        String price = getContext().getString(R.string.price_yuan, formatPrice(payPrice()));
        if (!TextUtils.isEmpty(orderDoorBell.getPrivilegeDesc())) {
            price = price + "  " + orderDoorBell.getPrivilegeDesc();
        }
        mTvPrice.setText(price);
        // When the item cannot be bought, the button is disabled and shows the already_bought
        // string.
        mTvBuy.setEnabled(orderDoorBell.isBuyAble());
        mTvBuy.setText(orderDoorBell.isBuyAble() ? R.string.buy_now : R.string.already_bought);
        return this;
    }

    public void setOnPopupStateListener(OnPopupStateListener listener) {
        this.onPopupStateListener = listener;
    }

    private float payPrice() {
        // A privilege price above zero wins; e.g. price 199 with privilege 149 pays 149, with
        // privilege 0 pays 199.
        return orderDoorBell.getPrivilegePrice() > 0 ? orderDoorBell.getPrivilegePrice() : orderDoorBell.getPrice();
    }

    private static String formatPrice(float price) {
        // Whole values drop the decimal part: 99.0 becomes "99", while 99.5 stays "99.5".
        return price == (long) price ? String.valueOf((long) price) : String.valueOf(price);
    }

    /**
     * 订单确认弹窗: 确认进入下单页面,取消或点外部关闭
     */
    private void showOrderPopup() {
        // Nothing opens without data or when the item is not buyable.
        if (orderDoorBell == null || !orderDoorBell.isBuyAble()) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(R.layout.popup_order_confirm, null);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background plus outside-touchable makes a tap outside dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        ((TextView) content.findViewById(R.id.tv_order_title)).setText(orderDoorBell.getProductName());
        ((TextView) content.findViewById(R.id.tv_order_price)).setText(mTvPrice.getText());
        // An array so the anonymous listeners can share and change the flag.
        final boolean[] confirmed = {false};
        content.findViewById(R.id.tv_order_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss(), since dismiss runs the dismiss listener right away and
                // that listener must see the popup as confirmed.
                confirmed[0] = true;
                popup.dismiss();
                OrderActivity.start(getContext(), orderDoorBell);
            }
        });
        content.findViewById(R.id.tv_order_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopupStateListener != null) {
                    // Every dismissal without confirming, whether by cancel, outside tap or back,
                    // reports onCancel before onDismiss.
                    if (!confirmed[0]) {
                        onPopupStateListener.onCancel();
                    }
                    onPopupStateListener.onDismiss();
                }
            }
        });
        popup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        if (onPopupStateListener != null) {
            // onShow fires after the popup is displayed.
            onPopupStateListener.onShow();
        }
    }

    public interface OnPopupStateListener {
        void onShow();

        void onDismiss();

        void onCancel();
    }
}

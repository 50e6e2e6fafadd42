/*
 * Fills each payment record row with the user name, the code and the getTimeser value formatted by
 * DateFormat as year-month-day hour:minute; the row layout id is handed to the base quick adapter,
 * which inflates it.
 */
package com.tellenix.ui.adapter;

import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytatia.escode.R;
import com.tellenix.bean.LuckyBean;

/**
 * 幸运购参与记录: 用户、抽奖号码和参与时间
 */
public class PayRecordAdapter extends BaseQuickAdapter<LuckyBean.PayListBean, BaseViewHolder> {

    public PayRecordAdapter() {
        super(R.layout.item_pay_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyBean.PayListBean item) {
        helper.setText(R.id.tv_pay_user, item.getUser_name());
        helper.setText(R.id.tv_pay_code, item.getQcode());
        helper.setText(R.id.tv_pay_time, DateFormat.format("yyyy-MM-dd HH:mm", item.getTimeser()));
    }
}

/*
 * Shows the search layout and offers a static launcher that passes a product list as the DATA1
 * extra. onCreate only sets the layout.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.tellenix.bean.God;
import com.tellenix.bean.TkApkDetail;
import com.sytatia.escode.R;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;

import java.util.ArrayList;

@Keep
public class SearchActivity extends BaseAnalyticsActivity {
    public static void startFromSelectProduct(Context context, ArrayList<TkApkDetail.DataBean.ProductDetail> mProductDetailList) {
        Intent intent = new Intent(context, SearchActivity.class);
        // The ArrayList is put in as a Serializable extra under the key DATA1.
        intent.putExtra("DATA1", mProductDetailList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

    }

    public static class SearchResult extends God {
    }


    /**
     * 对外公开接口
     */
    public interface SearchListener {
        /**
         * 获取搜索关键字
         *
         * @return String
         */
        String getQuery();
    }
}

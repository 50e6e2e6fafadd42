/*
 * Hosts the paper list in the fl_papers frame of activity_papers, under a toolbar titled for daily
 * training whose navigation icon closes the page. showPapers puts a new TestPaperOverFragment in
 * the frame, once on create and again when a started activity returns RESULT_OK.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.TestPaperOverFragment;

/**
 * 每日训练: 试卷列表(TestPaperOverFragment); 做完一套试卷回来时重新加载
 */
public class TestPaperActivity extends BaseAnalyticsActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TestPaperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bank_daily_training);
        toolbar.setNavigationIcon(R.drawable.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showPapers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any activity started from here that returns
        // RESULT_OK reloads the list, while other results keep the current one.
        if (resultCode == RESULT_OK) {
            showPapers();
        }
    }

    private void showPapers() {
        // replace drops the old fragment and its state; commitAllowingStateLoss lets this go
        // through even after state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_papers, TestPaperOverFragment.newInstance())
                .commitAllowingStateLoss();
    }
}

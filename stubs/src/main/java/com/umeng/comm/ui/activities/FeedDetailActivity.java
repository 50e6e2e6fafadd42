// Stand-in for the Umeng community UI kit (com.umeng.comm.ui.activities.FeedDetailActivity): the
// screen of one community post. The community service is not rebuilt, so it shows which post
// (extra "feed_id") and topic (extra "topicType") was asked for.
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class FeedDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String feedId = getIntent().getStringExtra("feed_id");
        String topicType = getIntent().getStringExtra("topicType");
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText((TextUtils.isEmpty(topicType) ? "" : topicType + "\n") + "讨论 " + feedId);
        setContentView(textView);
    }
}

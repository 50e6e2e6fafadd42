/*
 * Shows the activity_browser_m layout and adds nothing more; analytics, push and registry handling
 * come from BaseAnalyticsActivity.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;

import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.sytatia.escode.R;

@Deprecated
public class SimpleBrowserActivity extends BaseAnalyticsActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_browser_m);
  }
}

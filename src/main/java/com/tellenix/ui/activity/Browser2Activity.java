/*
 * Shows one browser fragment, chosen by the Browser2DoorBell passed in the intent under "DATA1".
 * The start methods put the doorbell in the intent. onCreate reads it back, sets up the toolbar
 * and picks a fragment from the doorbell's source. Back presses go to that fragment first.
 * FRAGMENT_TAG links setupFragment and onBackPressed, which finds the fragment again by that tag.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.BaseBrowserFragment;
import com.tellenix.ui.fragment.BrowserLiveFragment;
import com.tellenix.ui.fragment.BrowserOrderFragment;
import com.tellenix.ui.fragment.PageNodeBrowserFragment;
import com.tellenix.util.StatusBarUtil;
import com.sytatia.escode.R;

@Deprecated
public class Browser2Activity extends BaseAnalyticsActivity {

    public static final String TAG = "Browser2Activity";
    public static final String FRAGMENT_TAG = "fragment";

    @BindView(R.id.frame_layout) FrameLayout mFrameLayout;
    public @BindView(R.id.toolbar) Toolbar mToolbar;

    private Browser2DoorBell doorBell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser2);
        ButterKnife.bind(this);
        // Must run before setupFragment, which reads doorBell without a null check.
        readIntentData();
        setupFragment();

    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            doorBell = (Browser2DoorBell) intent.getSerializableExtra("DATA1");
        }
    }

    public static void start(Context context, Browser2DoorBell doorBell) {
        Intent intent = new Intent(context, Browser2Activity.class);
        intent.putExtra("DATA1", doorBell);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, because it is cast to one in order to start for a result.
     */
    public static void startForResult(Context context, Browser2DoorBell doorBell, int requestCode) {
        Intent intent = new Intent(context, Browser2Activity.class);
        intent.putExtra("DATA1", doorBell);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void setupFragment() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        BaseBrowserFragment fragment = null;
        // Source 0 shows a titled page from a URL, using the fallback title when the title is
        // empty. Source 1 shows an order page with no toolbar and a black status bar, 2 shows a
        // page-node list at an index, and 3 shows a live page with no toolbar. Any other value
        // leaves fragment null.
        switch (doorBell.getSource()) {
            case 0:
                mToolbar.setTitle(TextUtils.isEmpty(doorBell.getTitle())?"详情":doorBell.getTitle());
                fragment = PageNodeBrowserFragment.newInstanceForUrl(doorBell.getUrl(), doorBell.isShowBottom());
                break;
            case 1:
                mToolbar.setVisibility(View.GONE);
                fragment = BrowserOrderFragment.newInstance(doorBell.getUrl(), true, doorBell);
                StatusBarUtil.setStatusBarColor(this, Color.BLACK);
                break;
            case 2:
                fragment = PageNodeBrowserFragment.newInstance(doorBell.getPageNodes(), doorBell.getIndex(), true);
                break;
            case 3:
                mToolbar.setVisibility(View.GONE);
                fragment = BrowserLiveFragment.newInstance(doorBell,true);
        }

        // Adds the fragment only when none with the tag exists, so after recreation the restored
        // fragment is kept rather than stacked with a second one.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, FRAGMENT_TAG).commit();
        }


    }

    @Override
    public void onBackPressed() {
        BaseBrowserFragment fragment = (BaseBrowserFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // goBackIfPossible returning true means the fragment handled the press. Otherwise, or when
        // no fragment exists, the default back behaviour runs.
        if (fragment == null || !fragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }
}

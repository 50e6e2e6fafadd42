/*
 * Hosts a VideoUpgradeFragment in a full-screen window with a back button. onCreate makes the
 * window background transparent and uses translucent, transparent system bars on Lollipop and
 * later. After a 400 ms delay it switches to immersive mode, which hides both the status and
 * navigation bars.
 */
package com.tellenix.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.fragment.VideoUpgradeFragment;
import com.sytatia.escode.R;

public class ClassUpgradeActivity extends BaseAnalyticsActivity {

    @BindView(R.id.class_upgrade_ad)
    ImageView classUpgradeAd;
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.iv_share)
    ImageButton ivShare;
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_upgrade);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        // On KitKat and older the decor view fits system windows, so content is laid out clear of
        // the bars.
        if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBar();
        }
        // Handler() attaches to the looper of the calling thread, here the UI thread, so the
        // immersive flags are applied there 400 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }, 400);
        ButterKnife.bind(this);
        // Added only on a fresh start. After recreation the fragment manager restores the existing
        // fragment instead.
        if (savedInstanceState == null) {
            VideoUpgradeFragment videoUpgradeFragment = VideoUpgradeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container,videoUpgradeFragment).commit();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }


    @OnClick({R.id.iv_back, R.id.iv_share})
    public void onViewClicked(View view) {
        // Only the back button has a case, and it finishes the activity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

}

/*
 * Template for browser screens made of a toolbar, a fragment area and a bottom container. onCreate
 * sets the layout, binds the views with ButterKnife, reads a Browser2DoorBell from the Intent, and
 * then runs setupScreen. setupScreen calls initViews, createTopView, createBottomView and
 * createFragment in that order, then adds any fragment it gets to frame_layout. The static start
 * method opens Browser2Activity.
 */
package com.tellenix.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.Browser2Activity;
import com.sytatia.escode.R;

/**
 * 头部，中部和底部
 *
 */
public abstract class BaseBrowserActivity extends BaseAnalyticsActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.frame_layout)
    FrameLayout mFragmentLayout;
    @BindView(R.id.bottom_container)
    FrameLayout mBottomLayout;

    /**
     * Launches Browser2Activity with the doorbell stored under the key "DATA1".
     */
    public static void start(Context context, Browser2DoorBell doorBell) {
        Intent intent = new Intent(context, Browser2Activity.class);
        intent.putExtra("DATA1", doorBell);
        context.startActivity(intent);
    }

    private Browser2DoorBell doorBell;

    private void loadDoorBellFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Reads the extra stored under the doorbell class's simple name; doorBell stays null when
        // the Intent has no Intent or no such extra.
        doorBell = (Browser2DoorBell) intent
                .getSerializableExtra(Browser2DoorBell.class.getSimpleName());
    }

    protected void setupScreen() {
        initViews();
        createTopView();
        createBottomView();
        // setupScreen discards the views returned by createTopView and createBottomView, so
        // subclasses must attach those views themselves.
        Fragment fragment = createFragment();
        // A null fragment skips the transaction and leaves the middle area empty.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment's class name is used as its tag, so findFragmentByTag with that name
            // finds it. The commit runs asynchronously.
            fragmentTransaction.add(R.id.frame_layout, fragment, fragment.getClass().getName());
            fragmentTransaction.commit();
        }

    }

    protected Browser2DoorBell getDoorBell() {
        return doorBell;
    }

    public abstract void initViews();

    /**
     * 初始化上面的条形
     */
    protected abstract View createTopView() ;

    /**
     * 初始化下面的视图
     */
    protected abstract View createBottomView();

    /**
     * 初始化中间视图，其实也是fragment的创建工厂
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser3);
        // Binding has to follow setContentView so the annotated views exist, and has to come
        // before setupScreen so subclasses see non-null fields.
        ButterKnife.bind(this);

        // The doorbell is read before setupScreen, so the abstract factory methods can already use
        // getDoorBell().
        loadDoorBellFromIntent();

        setupScreen();
    }
}

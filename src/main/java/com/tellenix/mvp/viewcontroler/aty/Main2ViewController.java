/*
 * Builds the main screen from a layout resource and fills its tab bar with one tab per registry
 * entry. The constructor must run first, because it sets the activity's content view before it
 * looks up the three child views. bind may then be called again, since it clears the old tabs. Tab
 * clicks go back to the activity's selectPage, and the highlight is set through selectTab.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.mvp.model.FragmentRegistry;
import com.tellenix.mvp.presenter.activity.Main2Activity;

import java.util.List;

/**
 * 主页面的视图:内容区和底部标签栏
 */
public class Main2ViewController {
    private final Main2Activity activity;
    private final View contentView;
    private final LinearLayout tabBar;
    private final View unreadView;

    public Main2ViewController(Main2Activity activity, @LayoutRes int layoutId) {
        this.activity = activity;
        activity.setContentView(layoutId);
        contentView = activity.findViewById(R.id.main_root);
        tabBar = (LinearLayout) activity.findViewById(R.id.main_tab_bar);
        unreadView = activity.findViewById(R.id.main_unread);
    }

    public void bind(FragmentRegistry registry) {
        // Clearing first keeps a second bind from appending a duplicate row of tabs.
        tabBar.removeAllViews();
        List<Pair<String, Fragment>> fragments = registry.getFragments();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < fragments.size(); i++) {
            // Each tab is inflated against the bar so it gets the bar's layout params, but it is
            // not attached, so the addView below adds it once.
            TextView tab = (TextView) inflater.inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(fragments.get(i).first);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectPage(index);
                }
            });
            tabBar.addView(tab);
        }
        selectTab(registry.getSelected());
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * 未读消息的红点,标在"我的"标签上
     */
    public void setUnreadVisible(boolean visible) {
        unreadView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 直播课表标签,提示框指向它
     */
    public View getAnchorView() {
        // Child 2 is the third tab; with fewer than three tabs the whole bar is returned, so the
        // caller still gets a view to point at.
        return tabBar.getChildCount() > 2 ? tabBar.getChildAt(2) : tabBar;
    }
}

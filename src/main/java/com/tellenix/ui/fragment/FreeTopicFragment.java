/*
 * Lists the free question bank as expandable chapter groups, and opens or unlocks a topic set when
 * a child row is tapped. loadData fills the shared units list with chapters and builds a title
 * holding the question count. refreshUi then hands units to the adapter and sets the activity
 * title; when a position was passed in, it also expands that group and selects that child. A child
 * tap reads the row's TopicRole: playable types start TopicModeActivity and set pendingReload,
 * while the Share type asks the user to share and sets needsRefresh. onResume applies these flags
 * when the user returns.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.sharesdk.framework.Platform;

import com.tellenix.db.DbHelper;
import com.tellenix.bean.TopicRole;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.topic.TopicChapterLoader;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.net.NetContext;
import com.tellenix.net.NetRequestManager;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.TopicModeActivity;
import com.tellenix.ui.adapter.UnitTopicAdapter;
import com.tellenix.ui.fragment.base.BaseExpandableListFragment;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FreeTopicFragment extends BaseExpandableListFragment implements ExpandableListView.OnChildClickListener {
    public static final String TAG = "FreeTopicFragment";
    /**
     * Shared by loadData, the adapter and refreshUi; it is cleared and refilled in place rather
     * than replaced.
     */
    private List<UnitTopicBean> units = new ArrayList<UnitTopicBean>();
    private PageSet pageSet;
    // 为true时在onResume中刷新列表
    private boolean needsRefresh;
    /**
     * Holds the group index in x and the child index in y, read from the DATA2 argument; null
     * means no group is expanded.
     */
    private Point expandPosition;

    public static FreeTopicFragment newInstance(PageSet ps, Point point) {
        Bundle bundle = new Bundle();
        FreeTopicFragment frag = new FreeTopicFragment();
        bundle.putSerializable("PageSet", ps);
        bundle.putParcelable("DATA2", point);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Set when a topic set is opened; onResume then calls reload and clears it.
     */
    private boolean pendingReload = false;
    private String titleText;

    /**
     * Returns without sharing when there is no activity or no share text. Each share is tracked
     * under a key built from the topic set id (id 42 gives "shareChapter:42"). The listener
     * removes its own callback on error, completion or cancel, so a later share of the same set
     * can register again. Only completion counts: it increments the local share count and records
     * the share on the server.
     */
    public static void shareTopic(final FragmentActivity activity, String unitShareContent,
                                  final TopicRole topicRole, final int topicItemId) {
        if (activity == null || TextUtils.isEmpty(unitShareContent)) {
            return;
        }
        String url = NetContext.buildShareUrl(topicRole.getShareUrl());
        Logger.log("shareChapter", "FreeTopicFragment.share" + topicItemId);
        final String key = "shareChapter:" + topicItemId;
        final ShareManager shareManager = ShareManager.getInstance(activity);
        shareManager.addCallback(key, new ShareManager.ShareListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showText("分享失败", true);
                unregister();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TopicRoleType.plusShareCount(activity, String.valueOf(topicItemId));
                NetRequestManager.recordShare(activity, String.valueOf(topicItemId));
                unregister();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showText("分享取消", true);
                unregister();
            }

            private void unregister() {
                shareManager.removeCallback(key);
            }
        });
        shareManager.share(activity, key, topicRole.getShareDescNotNull(activity), null, url,
                (Bitmap) null, null);

    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        return new UnitTopicAdapter(units);
    }

    @Override
    public Object loadData() {

        // Builds a title such as "（共120题）" from the question count stored for the free topic page
        // set.
        titleText = "（共" + DbHelper.getQuestionCount(getActivity().getApplicationContext(), PageSet.FreeTopic.getValue()) + "题）";
        try {
            // If loading the chapters throws, the list stays empty after this clear: the error is
            // logged, a toast is shown, and the empty list is still returned.
            units.clear();
            units.addAll(TopicChapterLoader.loadChapters(getActivity()));
        } catch (Exception e) {
            Logger.logError(getClass(), e);
            ToastUtil.showMessage("ChapterInfo解析错误");
        }
        return units;
    }

    @Override
    protected void refreshUi() {
        // The current units are handed to the adapter before super.refreshUi runs, so the refresh
        // shows the loaded data.
        if (adapter instanceof UnitTopicAdapter) {
            ((UnitTopicAdapter) adapter).setUnits(units);
        }
        super.refreshUi();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(titleText);
        }
        if (expandPosition != null) {
            // The expansion is delayed by 600 ms and wrapped in a catch, so an index beyond the
            // loaded groups or children only prints a stack trace.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        listView.expandGroup(expandPosition.x);
                        listView.setSelectedChild(expandPosition.x, expandPosition.y, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 600);
        }
    }

    @Override
    public CharSequence getUpdatingMessage() {
        return "题目正在更新中";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setOnChildClickListener(this);
        listView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.GrayBackground);

        // Returning false keeps the list's default expand and collapse behaviour on group taps.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The TopicRole comes from the tag on the row's tb_right view, so it reflects what the
        // adapter last bound there. Without a role the method returns false and the click is not
        // consumed.
        final TKItem item = (TKItem) adapter.getChild(groupPosition, childPosition);
        final TopicRole topicRole = (TopicRole) v.findViewById(R.id.tb_right).getTag();
        boolean handled = false;
        if (topicRole == null) {
            return handled;
        }

        switch (topicRole.getTopicRoleType()) {
            case Taste:
            case Free:
            case VIP:
            case Pay:
            case Default:
                // Set before the activity starts, so onResume reloads the chapters when the user
                // comes back.
                pendingReload = true;
                final UnitTopicBean unitTopicBean = (UnitTopicBean) adapter.getGroup(groupPosition);
                TopicModeDoorBell doorBell;
                // The first title is the current calendar year followed by 年, and the item's id
                // and name and the group's unit name identify the topic set to open.
                doorBell = new TopicModeDoorBell(Calendar.getInstance().get(Calendar.YEAR) + "年", "免费题库", 600, "示例机构", 400, 400, item.getId(),
                        item.getName(), unitTopicBean.getName());
                TopicModeActivity.start(getActivity(), doorBell);
                handled = true;
                break;
            case Share: { // 分享解锁
                // This flag only redraws the list in onResume; it does not reload the data.
                needsRefresh = true;
                final String unitShareContent = topicRole.getMessage();
                final int topicItemId = topicRole.getTopicSetId();
                int count = topicRole.getRequireShareCount();
                // With a required count of 3 and a message X, the text reads 分享到3个X，解锁本套试题. The
                // count is passed as a String so MessageFormat applies no number grouping: 1000
                // stays "1000" rather than becoming "1,000".
                String msg = MessageFormat.format("分享到{0}个{1}，解锁本套试题", String.valueOf(count), unitShareContent);
                new AlertDialog.Builder(getActivity()).setTitle("分享解锁").setMessage(msg)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shareTopic(getActivity(), unitShareContent, topicRole, topicItemId);
                            }
                        }).show();
                handled = true;
                break;
            }
            // Any other role type consumes the click without doing anything.
            default:
                handled = true;
                break;
        }
        return handled;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before super.onCreateView, so pageSet and expandPosition are set
        // before the base class builds the list.
        pageSet = (PageSet) getArguments().getSerializable("PageSet");
        expandPosition = (Point) getArguments().getParcelable("DATA2");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared after use, so one tap causes at most one redraw or reload.
        if (needsRefresh) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
        if (pendingReload) {
            reload();
            pendingReload = false;
        }
    }

}

/*
 * Lists course-ware items grouped by chapter in an ExpandableListView built in code, using the
 * CourseWareBean passed to newInstance. Tapping an item marks it as clicked, redraws the list and
 * opens its URL in EsBrowserActivity. The inner adapter reads the same channels list that the
 * click handler indexes, so a group and child position from the list map straight to an item.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tellenix.bean.CourseWareBean;
import com.tellenix.ui.activity.EsBrowserActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.viewholder.PptChildrenViewHolder;
import com.tellenix.ui.viewholder.PptParentViewHolder;

import java.util.List;

/**
 * 课件目录: 按章节分组, 点击课件在浏览器中打开并记为已看
 */
public class PptFragment extends BaseFragment {
    private static final String COURSE_WARE_KEY = "CourseWareBean";

    public static PptFragment newInstance(CourseWareBean courseWareBean) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_WARE_KEY, courseWareBean);
        PptFragment fragment = new PptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The argument must have been put there by newInstance; the adapter and the click handler
        // share this one list.
        final List<CourseWareBean.ListBean> channels = ((CourseWareBean) getArguments().getSerializable(COURSE_WARE_KEY)).getList();
        final ExpandableListView listView = new ExpandableListView(getContext());
        // Removes the default expand arrow; the group view holder receives isExpanded and shows
        // the state itself.
        listView.setGroupIndicator(null);
        final PptAdapter adapter = new PptAdapter(channels);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CourseWareBean.ListBean.ItemsBean item = channels.get(groupPosition).getItems().get(childPosition);
                // The flag is set on the shared item before notifyDataSetChanged, so the redraw
                // hands the updated item to its child view holder.
                item.setHasClick(true);
                adapter.notifyDataSetChanged();
                EsBrowserActivity.start(getContext(), item.getUrl());
                return true;
            }
        });
        return listView;
    }

    /**
     * Ids are plain positions, so hasStableIds reports false.
     */
    private class PptAdapter extends BaseExpandableListAdapter {
        private final List<CourseWareBean.ListBean> channels;

        PptAdapter(List<CourseWareBean.ListBean> channels) {
            this.channels = channels;
        }

        @Override
        public int getGroupCount() {
            return channels.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<CourseWareBean.ListBean.ItemsBean> items = channels.get(groupPosition).getItems();
            // A chapter with a null item list counts as empty, so getChild and getChildView are
            // not asked for its children.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return channels.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return channels.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled view is expected to carry its holder as its tag; a new holder is made
            // only when there is no view to recycle.
            PptParentViewHolder holder = convertView == null ? new PptParentViewHolder(getContext()) : (PptParentViewHolder) convertView.getTag();
            holder.setData(channels.get(groupPosition), isExpanded);
            holder.refreshView();
            return holder.getView();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Same recycling rule as getGroupView; the item is passed together with whether it is
            // the last row of its chapter.
            PptChildrenViewHolder holder = convertView == null ? new PptChildrenViewHolder(getContext()) : (PptChildrenViewHolder) convertView.getTag();
            holder.setData(channels.get(groupPosition).getItems().get(childPosition), isLastChild);
            holder.refreshView();
            return holder.getView();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, otherwise the list does not deliver onChildClick.
            return true;
        }
    }
}

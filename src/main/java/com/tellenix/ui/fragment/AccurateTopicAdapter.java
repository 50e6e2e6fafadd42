/*
 * Fills an expandable list in which each group is a unit and each child a chapter of tests. A
 * group row shows the unit's name and its child count as "N套". Each child row shows the chapter
 * name and a right-hand label that reads 已购买 when vip is true and 购买 otherwise. The vip flag is
 * fixed at construction.
 */
package com.tellenix.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.AccurateTopic;

import java.util.List;

/**
 * 考前押题的单元(组)与章节(子项); 未购买时章节标为"购买"
 */
public class AccurateTopicAdapter extends BaseExpandableListAdapter {
    private final List<AccurateTopic.CharptersBean> charpters;
    private final boolean vip;

    public AccurateTopicAdapter(List<AccurateTopic.CharptersBean> charpters, boolean vip) {
        this.charpters = charpters;
        this.vip = vip;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups.
        return charpters == null ? 0 : charpters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AccurateTopic.CharptersBean.ListBean> list = charpters.get(groupPosition).getList();
        // A unit whose list is null shows no children and a count of "0套".
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return charpters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return charpters.get(groupPosition).getList().get(childPosition);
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
        // The row is inflated without a parent; the count text is built from getChildrenCount,
        // e.g. 3 children give "3套".
        View view = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_unit_topic_group, null);
        ((TextView) view.findViewById(R.id.tv_unit_name)).setText(charpters.get(groupPosition).getCharpterName());
        ((TextView) view.findViewById(R.id.tv_unit_count)).setText(getChildrenCount(groupPosition) + "套");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_unit_topic_child, null);
        // The cast matches what getChild returns, an element of the unit's list.
        AccurateTopic.CharptersBean.ListBean item = (AccurateTopic.CharptersBean.ListBean) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_chapter_name)).setText(item.getCharpterName());
        TextView right = (TextView) view.findViewById(R.id.tb_right);
        right.setText(vip ? "已购买" : "购买");
        // The label is marked selected only for non-vip users, so its appearance can depend on the
        // purchase state.
        right.setSelected(!vip);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

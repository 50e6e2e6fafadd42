/*
 * Feeds an expandable list where each group is a topic unit showing its name and set count, and
 * each child is a chapter showing its name and an access label. The label comes from the chapter's
 * TopicRole; a share-type role whose share count from getShareCountInsp has reached the required
 * count is shown as unlocked and treated as free. The role in force is stored as the tag of the
 * tb_right view so it can be read back from there.
 */
package com.tellenix.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.TopicRole;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.enumerate.TopicRoleType;

import java.util.List;

/**
 * 题库单元(组)与其中的章节(子项). 子项的 tb_right 带着这套题的使用权限(TopicRole): 分享次数够了的
 * 分享解锁题集按免费处理
 */
public class UnitTopicAdapter extends BaseExpandableListAdapter {
    private List<UnitTopicBean> units;

    public UnitTopicAdapter(List<UnitTopicBean> units) {
        this.units = units;
    }

    /**
     * Replaces the whole unit list, used as given with no copy, and redraws.
     */
    public void setUnits(List<UnitTopicBean> units) {
        this.units = units;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return units.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return units.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return units.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return units.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return units.get(groupPosition).getItems().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when given; otherwise the row is inflated with no parent.
        View view = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_unit_topic_group, null);
        UnitTopicBean unit = units.get(groupPosition);
        ((TextView) view.findViewById(R.id.tv_unit_name)).setText(unit.getName());
        ((TextView) view.findViewById(R.id.tv_unit_count)).setText(unit.getItems().size() + "套");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_unit_topic_child, null);
        TKItem item = units.get(groupPosition).getItems().get(childPosition);
        ((TextView) view.findViewById(R.id.tv_chapter_name)).setText(item.getName());
        TopicRole role = item.getRole();
        String label = role.getTopicRoleType().getValueStr();
        // With a required share count of 3, a share count of 3 or more unlocks the set, while 2
        // leaves the share label in place.
        if (role.getTopicRoleType() == TopicRoleType.Share
                && TopicRoleType.getShareCountInsp(parent.getContext(), role.getTopicSetId()) >= role.getRequireShareCount()) {
            // A new Free role is built with the other fields copied, so the item's own role object
            // stays unchanged.
            role = new TopicRole(TopicRoleType.Free.getValue(), role.getTopicSetId(), role.getRequireShareCount(),
                    role.getExtValue(), role.getMessage(), role.getShareUrl());
            label = "已解锁";
        }
        TextView right = (TextView) view.findViewById(R.id.tb_right);
        right.setText(label);
        // Selected marks every role that is not free, including share roles still locked.
        right.setSelected(role.getTopicRoleType() != TopicRoleType.Free);
        right.setTag(role);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

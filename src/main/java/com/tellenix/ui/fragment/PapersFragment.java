/*
 * Shows the chapters of one PageSet grouped by unit, and opens a topic session when a chapter is
 * tapped. The base class calls createAdapter while it builds the view, and that call also reads
 * the PageSet argument. Later the base class runs loadData on a background thread and refreshUi on
 * the main thread. loadData keeps only the chapters whose own PageSet matches and collects their
 * units in loaded. refreshUi then copies loaded into units, the list the adapter displays, before
 * the base class redraws.
 */
package com.tellenix.ui.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.PageSetRepository;
import com.tellenix.business.topic.TopicChapterLoader;
import com.tellenix.enumerate.PageSet;
import com.tellenix.ui.activity.TopicModeActivity;
import com.tellenix.ui.adapter.UnitTopicAdapter;
import com.tellenix.ui.fragment.base.BaseExpandableListFragment;
import com.tellenix.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 一个题目集合(PageSet)中的章节, 按单元分组; 点击章节选择练习或考试
 */
public class PapersFragment extends BaseExpandableListFragment implements ExpandableListView.OnChildClickListener {
    /**
     * List handed to the adapter; it is changed only in refreshUi, on the main thread.
     */
    private final List<UnitTopicBean> units = new ArrayList<>();
    /**
     * Filled by loadData off the main thread and copied into units once loading finishes.
     */
    private final List<UnitTopicBean> loaded = new ArrayList<>();
    private PageSet pageSet;

    public static PapersFragment newInstance(PageSet pageSet, Point point) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PageSet", pageSet);
        bundle.putParcelable("DATA2", point);
        PapersFragment fragment = new PapersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        // pageSet is read here and loadData depends on it, which works because the base class
        // creates the adapter in onCreateView before reload starts.
        pageSet = (PageSet) getArguments().getSerializable("PageSet");
        return new UnitTopicAdapter(units);
    }

    @Override
    public Object loadData() {
        loaded.clear();
        try {
            PageSetRepository repository = PageSetRepository.getInstance(getContext());
            // In each unit, chapters whose id resolves to a different PageSet are removed in place
            // through the iterator, and a unit left with no chapters is dropped. A failure
            // anywhere is logged, and the units gathered up to that point are returned.
            for (UnitTopicBean unit : TopicChapterLoader.loadChapters(getContext())) {
                for (Iterator<TKItem> it = unit.getItems().iterator(); it.hasNext(); ) {
                    if (repository.loadPageSet(it.next().getId(), new Point()) != pageSet) {
                        it.remove();
                    }
                }
                if (!unit.getItems().isEmpty()) {
                    loaded.add(unit);
                }
            }
        } catch (Exception e) {
            Logger.logError(getClass(), e);
        }
        return loaded;
    }

    @Override
    protected void refreshUi() {
        units.clear();
        units.addAll(loaded);
        super.refreshUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TKItem item = (TKItem) adapter.getChild(groupPosition, childPosition);
        UnitTopicBean unit = (UnitTopicBean) adapter.getGroup(groupPosition);
        // The first text is the current year with 年 appended; the chapter's id and name and the
        // unit's name identify what to open.
        TopicModeActivity.start(getActivity(), new TopicModeDoorBell(Calendar.getInstance().get(Calendar.YEAR) + "年",
                pageSet.getStr(getContext()), 600, "示例机构", 400, 400, item.getId(), item.getName(), unit.getName()));
        // Returning true marks the click as handled.
        return true;
    }
}

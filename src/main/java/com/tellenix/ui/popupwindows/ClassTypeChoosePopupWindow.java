/*
 * Two-list popup for picking a chapter: the left list shows unit names, the right list shows the
 * chapters of whichever unit was last tapped. The initially selected unit and chapter are
 * highlighted. Picking a chapter reports the shown unit and the chapter position to the listener,
 * then dismisses the popup.
 */
package com.tellenix.ui.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellenix.bean.VideoDetail.VideoCategory;
import com.tellenix.listener.ChapterChangeListener;
import com.tellenix.ui.fragment.CourseShoppingGuideListFragment;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择课程章节的弹窗: 左边是单元,右边是所选单元的章节,选中章节后通知监听器并关闭
 */
public class ClassTypeChoosePopupWindow extends PopupWindow {

    private final Context context;
    private final List<VideoCategory> categories;
    private final int chapterIndex;
    private final int selectedUnit;
    private int shownUnit;
    private ChapterChangeListener chapterChangeListener;
    private final ListView chapterList;

    public ClassTypeChoosePopupWindow(Context context, int unitIndex, int chapterIndex, List<VideoCategory> categories, int height) {
        // Focusable, full width, with the caller's height; unitIndex must be a valid index into
        // categories because the constructor loads that unit's chapters at once.
        super(LayoutInflater.from(context).inflate(R.layout.popup_class_type_choose, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        this.context = context;
        this.categories = categories;
        this.selectedUnit = unitIndex;
        this.shownUnit = unitIndex;
        this.chapterIndex = chapterIndex;
        // A background together with outside-touchable lets a touch outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);

        final List<String> unitNames = new ArrayList<>();
        for (VideoCategory category : categories) {
            unitNames.add(category.getParentName());
        }
        ListView unitList = (ListView) getContentView().findViewById(R.id.lv_unit);
        unitList.setAdapter(new CourseShoppingGuideListFragment.SelectableListAdapter(context, unitIndex, unitNames));
        unitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The unit adapter is rebuilt with the tapped position so the highlight follows
                // the tap.
                showChapters(position);
                ((ListView) parent).setAdapter(new CourseShoppingGuideListFragment.SelectableListAdapter(context, position, unitNames));
            }
        });
        chapterList = (ListView) getContentView().findViewById(R.id.lv_chapter);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chapterChangeListener != null) {
                    // shownUnit, not the unit passed in, is reported, so a chapter picked after
                    // switching units belongs to the switched-to unit.
                    chapterChangeListener.onChapterChange(shownUnit, position);
                }
                dismiss();
            }
        });
        // Must run after chapterList is assigned above, since showChapters sets its adapter.
        showChapters(unitIndex);
    }

    private void showChapters(int unit) {
        shownUnit = unit;
        List<String> chapterNames = new ArrayList<>();
        for (VideoCategory.ChaptersBean chapter : categories.get(unit).getChapters()) {
            chapterNames.add(chapter.getCharpterName());
        }
        // The original chapter is highlighted only in the original unit; e.g. opened at unit 2
        // chapter 3, tapping unit 0 shows no highlight (-1), and going back to unit 2 highlights
        // chapter 3 again.
        chapterList.setAdapter(new CourseShoppingGuideListFragment.SelectableListAdapter(context,
                unit == selectedUnit ? chapterIndex : -1, chapterNames));
    }

    public void setChapterChangeListener(ChapterChangeListener chapterChangeListener) {
        this.chapterChangeListener = chapterChangeListener;
    }
}

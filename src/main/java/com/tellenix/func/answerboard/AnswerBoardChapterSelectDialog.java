/*
 * Builds the chapter choices from the section map of PageSetRepository, sorts them, and returns
 * the picked section through OnChapterSelectListener. Sections are ordered by unit id, then by
 * section id, both compared as integers. Each row is labelled with the unit name and the section
 * name. The index the dialog reports points into the same sorted list, so items and sections must
 * stay in step.
 */
package com.tellenix.func.answerboard;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tellenix.bean.SimplifySection;
import com.tellenix.business.PageSetRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择答疑板的章节: 列出当前科目题库的各章节("单元 章节"),选中一项回调 onSelected(单元id, 单元名, 章节id,
 * 章节名);"全部章节"回调 onCleared;取消不回调.当前选中的(单元或章节id等于 currentId)打勾.
 */
public class AnswerBoardChapterSelectDialog {

    public static void show(Context context, String currentId, final OnChapterSelectListener listener) {
        // Copied into a list because the map's values have no fixed order to index by.
        final List<SimplifySection> sections = new ArrayList<>(PageSetRepository.getInstance(context).getSections().values());
        Collections.sort(sections, new Comparator<SimplifySection>() {
            @Override
            public int compare(SimplifySection a, SimplifySection b) {
                // Numeric comparison puts unit 10 after unit 9, where string order would put it
                // after unit 1.
                int byUnit = Integer.valueOf(a.getUnitId()).compareTo(Integer.valueOf(b.getUnitId()));
                return byUnit != 0 ? byUnit : Integer.valueOf(a.getId()).compareTo(Integer.valueOf(b.getId()));
            }
        });
        String[] items = new String[sections.size()];
        // -1 leaves no row pre-checked.
        int checked = -1;
        for (int i = 0; i < items.length; i++) {
            SimplifySection section = sections.get(i);
            items[i] = section.getUnitName() + " " + section.getName();
            // A section id match always wins. A unit id match marks only the first section of that
            // unit, and only if nothing has matched yet. For example, if currentId "3" is a unit
            // id, its lowest section is checked unless a later section has id "3".
            if (TextUtils.equals(currentId, section.getId()) || (checked < 0 && TextUtils.equals(currentId, section.getUnitId()))) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("选择章节")
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed here because clicking a single-choice item does not close the
                        // dialog.
                        dialog.dismiss();
                        SimplifySection section = sections.get(which);
                        listener.onSelected(section.getUnitId(), section.getUnitName(), section.getId(), section.getName());
                    }
                })
                .setNeutralButton("全部章节", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Neutral buttons close the dialog by themselves, so no dismiss is needed.
                        listener.onCleared();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnChapterSelectListener {
        void onSelected(@NonNull String mainId, @NonNull String mainTitle, @NonNull String subId, @NonNull String subTitle);

        void onCleared();
    }
}

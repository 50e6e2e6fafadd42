/*
 * Callback receiving the unit index and chapter index after a chapter change.
 */
package com.tellenix.listener;

public interface ChapterChangeListener {
    void onChapterChange(int unitIndex, int chapterIndex);
}

/*
 * Contract between the topic screen and each topic mode: a mode implements the abstract hooks, and
 * the screen calls the default methods, many of which forward to another hook. Several defaults
 * chain: createBottomButtons goes to createTopViews and then to createFunctionViews, and
 * loadDoTopicInfo goes to loadTopicInfo and then to getTopicInfo. Overriding an inner link
 * therefore changes every outer caller. onCreate runs onStart, and onTopicsReset runs resetState
 * before onStartExam.
 */
package com.tellenix.function;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;

import java.util.List;
import java.util.Map;

/**
 * 刷题界面(Topic3Activity)与各刷题模式之间的约定. The modes implement the hooks; the host calls
 * them under the names of the defaults below.
 */
public interface TopicFunctionHost {

    /**
     * @return 0 跳到下一题, 其它值显示本题答案
     */
    int onPageChanged(int position);

    /**
     * Treated as a page change, so the result follows onPageChanged: 0 moves to the next topic.
     */
    default int handleOptionChosen(int position) {
        return onPageChanged(position);
    }

    void onTopicChanged(int position, TopicEntity topicEntity);

    default void onTopicSelected(int position, TopicEntity topicEntity) {
    }

    void onRestoreArguments(Bundle arguments);

    default void onCreate() {
        onStart();
    }

    default void onLoadStart() {
    }

    default DoTopicInfo getTopicInfo() {
        return null;
    }

    default DoTopicInfo loadTopicInfo() {
        return getTopicInfo();
    }

    /**
     * Without overrides this ends at getTopicInfo, which returns null.
     */
    default DoTopicInfo loadDoTopicInfo() {
        return loadTopicInfo();
    }

    List<TopicEntity> loadTopics(long sessionId);

    Map<String, ChaperInfoNew.ListBean> getChapterMap();

    default Map<String, ChaperInfoNew.ListBean> loadChapterMap() {
        return getChapterMap();
    }

    List<FunctionButton> createFunctionViews(ViewGroup parent);

    default List<FunctionButton> createTopViews(ViewGroup parent) {
        return createFunctionViews(parent);
    }

    /**
     * Unless overridden, the bottom buttons are the same list that createFunctionViews builds.
     */
    default List<FunctionButton> createBottomButtons(ViewGroup parent) {
        return createTopViews(parent);
    }

    default View createTopBar(ViewGroup parent) {
        return null;
    }

    default View createHeaderView(ViewGroup parent) {
        return null;
    }

    void onPageSelected(boolean isPageSelected);

    boolean isPageChangeAllowed();

    void resetState();

    default void onStartExam() {
    }

    default void onTopicsReset() {
        // State is cleared before the exam restarts, so onStartExam sees a fresh state.
        resetState();
        onStartExam();
    }

    boolean canShowAnswer();

    @Deprecated
    boolean canSubmit();

    default boolean isReviewable() {
        return true;
    }

    /**
     * 答题卡是否显示对错
     */
    default boolean getTopicCardInfo() {
        // The card marks right and wrong only when answers may be shown.
        return canShowAnswer();
    }

    /**
     * 答题卡和设置中是否可以重做
     */
    default boolean getDisplayConfig() {
        // Redo availability follows isReviewable, which is true by default.
        return isReviewable();
    }

    void shareTopic();

    default void share() {
        shareTopic();
    }

    String getErrorMessage();

    default String getEmptyMessage() {
        return getErrorMessage();
    }

    Context getContext();

    boolean showsFunctionBar();

    default boolean isCountdownEnabled() {
        return false;
    }

    default boolean isSwipeLocked() {
        return false;
    }

    default boolean isExitBlocked() {
        return false;
    }

    default int getWrongMode() {
        return 0;
    }

    /**
     * @return true 已处理返回键
     */
    default boolean onBackPressed() {
        return false;
    }

    default boolean handleBackPressed() {
        return onBackPressed();
    }

    void onStart();

    default void onResume() {
    }

    void onPause();

    void onStop();

    void onDestroy();

    void onDestroyView();

    int getModeType();

    CharSequence getTitle();

    boolean isWrongTopicPage();

    default boolean showsWrongIndicator() {
        return isWrongTopicPage();
    }

    /**
     * 题目页的一个功能按钮
     */
    class FunctionButton {
        private final View view;

        public FunctionButton(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        /**
         * Toggles only the wrapped view's enabled state; visibility is left unchanged.
         */
        public void setEnabled(boolean enabled) {
            view.setEnabled(enabled);
        }
    }
}

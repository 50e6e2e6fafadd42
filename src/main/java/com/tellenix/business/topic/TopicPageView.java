/*
 * View contract for a paged topic screen, seen from its presenter. It covers loading state,
 * current position, topic lists, the submit button, paging, answer handling and the listener
 * bundle. Every default method is an alias for one abstract method, so implementers write only the
 * abstract ones.
 */
package com.tellenix.business.topic;

import android.support.annotation.Nullable;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.mvp.BaseView;
import com.tellenix.mvp.LoadingStateView;
import com.tellenix.function.TopicFunctionHost;

import java.util.List;

public interface TopicPageView extends BaseView, LoadingStateView {

    void setLoading(boolean loading);

    boolean isLoading();

    void setPosition(int position, int absIndex);

    void setSubmitEnabled(boolean enabled);

    List<TopicEntity> getTopics(int position);

    @Nullable
    ChaperInfoNew.ListBean getChapter(int chapterId);

    List<TopicEntity> getAllTopics();

    DoTopicInfo getDoTopicInfo();

    void showNext();

    void clearAnswers();

    TopicFunctionHost getPresenter();

    TopicListeners.TopicEventListener getTopicListeners();

    void refresh();

    void moveToPage(int index, boolean anim);

    /**
     * @return 是否跳到了下一题
     */
    boolean onOptionChosen(int optionPage, TopicEntity entity, int index);

    int getCurrentPosition();

    default void scrollToPosition(int index, boolean anim) {
        // Both scrollToPosition and jumpToTopic go to moveToPage with the same arguments.
        moveToPage(index, anim);
    }

    default void jumpToTopic(int index, boolean anim) {
        moveToPage(index, anim);
    }

    default boolean onTopicSubmit(int optionPage, TopicEntity entity, int index) {
        // Returns whatever onOptionChosen reports about moving to the next topic.
        return onOptionChosen(optionPage, entity, index);
    }

    default DoTopicInfo getTopicInfo() {
        return getDoTopicInfo();
    }

    default DoTopicInfo getZone() {
        // Returns the same DoTopicInfo as getDoTopicInfo.
        return getDoTopicInfo();
    }

    default List<TopicEntity> getTopics() {
        return getAllTopics();
    }

    default List<TopicEntity> getTopicList() {
        return getAllTopics();
    }

    default List<TopicEntity> getTopicsByQuestionId(int questionId) {
        // The id is passed to getTopics(int position), which treats it as a position.
        return getTopics(questionId);
    }

    /**
     * @param status 错题状态
     */
    default void updateWrongStatus(int index, int status) {
        // status goes into the absIndex argument of setPosition.
        setPosition(index, status);
    }

    default void restart() {
        // restart only calls showNext.
        showNext();
    }

    default TopicListeners.WrongTopicListener getWrongTopicDao() {
        // The combined listener is returned, since TopicEventListener extends WrongTopicListener.
        return getTopicListeners();
    }
}

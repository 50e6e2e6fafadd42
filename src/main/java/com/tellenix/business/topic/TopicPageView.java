package com.tellenix.business.topic;

import android.support.annotation.Nullable;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.mvp.BaseView;
import com.tellenix.mvp.LoadingStateView;
import com.tellenix.mvp.TopicFunctionHost;

import java.util.List;

public interface TopicPageView extends BaseView, LoadingStateView {

    void setLoading(boolean loading);

    boolean isLoading();

    /**
     * position and absIndex are passed separately and are not the same index.
     */
    void setPosition(int position, int absIndex);

    void setSubmitEnabled(boolean enabled);

    List<TopicEntity> getTopics(int position);

    /**
     * Returns null when no chapter matches chapterId.
     */
    @Nullable
    ChaperInfoNew.ListBean getChapter(int chapterId);

    List<TopicEntity> getAllTopics();

    DoTopicInfo getDoTopicInfo();

    void showNext();

    void clearAnswers();

    TopicFunctionHost getPresenter();

    TopicListeners.TopicEventListener getTopicListeners();

    void refresh();
}

/*
 * Groups the callbacks of a topic screen: answering, selecting a topic, finishing a set, favorites
 * and wrong-topic records. TopicEventListener joins all five, and its default methods only forward
 * to the abstract callbacks, so implementers write just those.
 */
package com.tellenix.business.topic;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.enumerate.TopicMode;

public interface TopicListeners {

    interface TopicEventListener extends AnswerListener, OnTopicSelectedListener,
            DoTopicListener, FavoriteListener, WrongTopicListener {

        default void saveFavorite(TopicEntity topic) {
            // Forwards to onSelected, not to the favorite callbacks; adding a favorite goes
            // through saveNote.
            onSelected(topic);
        }

        default void saveNote(FavoriteTopicInfo note) {
            onFavoriteAdded(note);
        }

        default void deleteNote(int questionId) {
            onFavoriteRemoved(questionId);
        }
    }

    interface AnswerListener {
        void onAnswered(TopicEntity topicEntity, TopicMode topicMode, String answer);
    }

    interface OnTopicSelectedListener {
        void onSelected(TopicEntity topic);
    }

    interface DoTopicListener {
        void onTopicDone(DoTopicInfo topicInfo, TopicMode topicMode);
    }

    interface FavoriteListener {
        void onFavoriteAdded(FavoriteTopicInfo bean);

        /**
         * Removal is keyed by the question id, not by the bean passed on add.
         */
        void onFavoriteRemoved(int localId);
    }

    interface WrongTopicListener {
        void onWrongTopicAdded(TopicWrongBean bean);
        void onWrongStateChanged(int questionId, boolean wrong);

        default void setDeleted(int questionId, boolean deleted) {
            // The deleted flag is passed on as the wrong flag, so setDeleted(id, true) reports
            // onWrongStateChanged(id, true).
            onWrongStateChanged(questionId, deleted);
        }

        default void update(TopicWrongBean bean) {
            // Reports the bean as if it were newly added.
            onWrongTopicAdded(bean);
        }
    }
}

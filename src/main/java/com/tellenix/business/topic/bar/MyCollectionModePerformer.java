/*
 * Shows the user's favorite topics, read from the local store for the seek door bell's gather
 * source. The topic info is built from the same door bell, and the page title comes from the
 * MyCollection entry of PageSet.
 */
package com.tellenix.business.topic.bar;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.enumerate.PageSet;

import java.util.List;

public class MyCollectionModePerformer extends SeekSourceTopicBase {
    public MyCollectionModePerformer(AppCompatActivity activity, BaseTopicDoorBell baseTopicDoorBell) {
        super(activity, baseTopicDoorBell);
    }

    @Override
    public List<TopicEntity> loadTopics(long timeStamp) {
        // The timestamp passes straight through to the store query.
        return TopicDataOperator.loadFavoriteTopics(activity, seekDoorBell.getGatherTopicSource(),timeStamp);
    }

    @Override
    public DoTopicInfo loadTopicInfo() {
        return TopicDataHelper.loadReviewCollectionInfo(seekDoorBell);
    }

    @Override
    public int getModeType() {
        // Returns 2, the same as the note viewer and the extract review.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getString(PageSet.MyCollection.getStringId());
    }

}

/*
 * Shows the topics the user has written notes on, read from the local store for the seek door
 * bell's gather source. The topic info is built from the same door bell, and the title comes from
 * the MyNote entry of PageSet.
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

public class MyNoteModePerformer extends SeekSourceTopicBase {
    public MyNoteModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
    }

    @Override
    public List<TopicEntity> loadTopics(long timeStamp) {
        return TopicDataOperator.loadNoteTopics(activity, seekDoorBell.getGatherTopicSource(), timeStamp);
    }

    @Override
    public void onTopicChanged(int pos, TopicEntity topic) {
        // Only forwards to the base, so changing topics here does nothing specific to notes.
        super.onTopicChanged(pos, topic);
    }

    @Override
    public DoTopicInfo loadTopicInfo() {
        return TopicDataHelper.loadLookUpNotesInfo(seekDoorBell);
    }

    @Override
    public int getModeType() {
        // Returns 2, the same as the collection viewer and the extract review; practice returns 1.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getString(PageSet.MyNote.getStringId());
    }
}

/*
 * Base for screens whose doorbell is a SeekPstAndChSourceTDoorBell; the chapter map is built from
 * the loaded topics instead of from a chapter id.
 */
package com.tellenix.business.topic.bar;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.business.topic.TopicDataHelper;

import java.util.Map;

public abstract class SeekSourceTopicBase extends NoSubmitTopicBase {
    protected SeekPstAndChSourceTDoorBell seekDoorBell;

    public SeekSourceTopicBase(AppCompatActivity context, BaseTopicDoorBell bundle) {
        super(context, bundle);
        // Cast once here so subclasses read the typed doorbell through seekDoorBell; any other
        // doorbell type throws ClassCastException at construction.
        seekDoorBell = (SeekPstAndChSourceTDoorBell) doorBell;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryNoteMapByList(activity, controller.getAllTopics());
    }
}

/*
 * Shows a finished extract-mode test as a read-only record. Topics are read from the local store
 * by the door bell's test id, notes are mapped for those topics, and the NoSubmitTopicBase parent
 * provides no submit step. Exit is never blocked, the review option is off, and the title is a
 * fixed record label.
 */
package com.tellenix.business.topic.bar;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;

import java.util.List;
import java.util.Map;

public class ExtractModeReviewModePerformer extends NoSubmitTopicBase {
	private final ExtractModeReviewDoorBell reviewDoorBell;
	public static final String TAG = "ExtractModeReviewModePerformer";

	public ExtractModeReviewModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
		super(activity, doorBell);
		this.reviewDoorBell = (ExtractModeReviewDoorBell) doorBell;
	}

	@Override
	public List<TopicEntity> loadTopics(long timeStamp) {
		// Reads the saved test by id, whereas ExtractModePerformer fetches its question list from
		// the server.
		return TopicDataHelper.queryExtractTestData(getContext(), reviewDoorBell.getTestId(), timeStamp);
	}

    @Override
    public Map<String, ChaperInfoNew.ListBean> loadChapterMap() {
        return TopicDataHelper.queryNoteMapByList(activity, controller.getTopics());
    }

    @Override
	public DoTopicInfo loadTopicInfo() {
		return TopicDataHelper.loadExtractModeReviewInfo(reviewDoorBell);
	}

	@Override
	public boolean isExitBlocked() {
		return false;
	}

	@Override
	public boolean isReviewable() {
		return false;
	}

	@Override
	public int getModeType() {
		// Returns 2, the same value as the collection and note viewers; practice returns 1.
		return 2;
	}

	@Nullable
	@Override
	public CharSequence getTitle() {
		return "测试记录";
	}
}

/*
 * Implements the topic event listener by writing each event straight to local storage through
 * DbHelper, TopicWrongSetDao or TopicDataOperator, then counting it. Answers, favorite toggles,
 * wrong-set changes and note changes each have their own counter; onTopicDone saves progress but
 * counts nothing.
 */
package com.tellenix.business.topic;

import annotation.callback.Callback;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.db.DbHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.db.topic.TopicWrongSetDao;
import com.tellenix.enumerate.TopicMode;

/**
 * Zone和 模式的信息以及用户改变的答案，
 */
public class TopicDataSerializer implements TopicListeners.TopicEventListener
{

	/**
	 * All four start at 0 and rise by one for each handled callback; they are plain ints with no
	 * locking.
	 */
	private int answerCount, favoriteCount, wrongCount, infoCount;

	private void increaseWrongCount()
	{
		wrongCount++;
	}

	private void increaseAnswerCount()
	{
		answerCount++;
	}


	private void increaseFavoriteCount()
	{
		favoriteCount++;
	}

	private void increaseInfoCount()
	{
		infoCount++;
	}

	public int getWrongCount()
	{
		return wrongCount;
	}

	public static final String TAG = "TopicDataSerializer";


	@Override
	@Callback
	public void onFavoriteRemoved(int mainItemId)
	{
		DbHelper.deleteNote(null, mainItemId, true);
		// infoCount covers both note removal and note saving.
		increaseInfoCount();
	}

	@Override
	@Callback
	public void onWrongStateChanged(int questionBId, boolean isWrong)
	{
		// Each wrong-state change is written as unsynced so a later sync can send it.
		TopicWrongSetDao.markUnsynced(String.valueOf(questionBId), isWrong);
		increaseWrongCount();
	}


	@Override
	@Callback
	public void onSelected(TopicEntity topicEntity)
	{
		// The entity's own isMyFavorite value decides between add and remove, so the entity must
		// be updated before this callback fires.
		TopicDataHelper.setFavorite(null, topicEntity, topicEntity.isMyFavorite());
		increaseFavoriteCount();
	}

	@Override
	@Callback
	public void onAnswered(final TopicEntity topicEntity, final TopicMode moduleType, final String answerChoices)
	{
		TopicDataOperator.saveSingleAnswer(topicEntity, moduleType, answerChoices);
		increaseAnswerCount();
	}

	@Override
	@Callback
	public void onFavoriteAdded(FavoriteTopicInfo favoriteTopicInfo)
	{
		DbHelper.saveNote(null, favoriteTopicInfo);
		increaseInfoCount();
	}

	@Override
	@Callback
	public void onWrongTopicAdded(TopicWrongBean topicWrongBean)
	{
		TopicWrongSetDao.saveWrongTopic(topicWrongBean);
		increaseWrongCount();
	}

	@Override
	@Callback
	public void onTopicDone(DoTopicInfo mTopicInfo, TopicMode moduleType)
	{
		// No counter changes here.
		TopicDataOperator.saveDoTopicInfo(mTopicInfo, moduleType);
	}

	public int getAnswerCount()
	{
		return answerCount;
	}

	public int getFavoriteCount()
	{
		return favoriteCount;
	}

	public int getInfoCount()
	{
		return infoCount;
	}


}

/*
 * Displays one question, picked by the "index" argument, from the topic list of the host activity,
 * which must implement TopicPageView. onCreate resolves the TopicEntity and optional chapter
 * statistics from the host. onViewCreated then runs bindContent, which builds the answer area via
 * TopicViewFactory, the wrong-status indicator, the question text and progress, and then bindStats
 * and bindAnswers. onLoadingChanged shows or hides the answer and analysis section and updates the
 * options. The buttons report an error, edit a note behind a login check, or open the question's
 * comment feed, whose id comes from chapter info or a network lookup.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.business.topic.QuestionImageHelper;
import com.tellenix.business.topic.TopicPageView;
import com.tellenix.business.topic.TopicViewCallback;
import com.tellenix.business.topic.TopicViewFactory;
import com.tellenix.db.table.TopicWrongTable;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.TopicFeedBackActivity;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.TopicWrongIndicatorView;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.StringUtils2;
import com.sytatia.escode.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 嵌套在{@link TopicPageView}中显示，用于显示题目数据
 */

public class TopicCellFragment extends BaseFragment implements TopicViewCallback
{
	public static final String TAG = "TopicCellFragment";
	/**
	 * Stores the position in the arguments so onCreate can read it back, including after the
	 * fragment is recreated.
	 */
	public static TopicCellFragment newInstance(int index){
		final Bundle args = new Bundle();
		args.putInt("index", index);
		TopicCellFragment fragment = new TopicCellFragment();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Activity that supplies the topic list, chapter info, presenter, loading state and note
	 * listeners.
	 */
	private TopicPageView host;
	private int index;
	private TopicEntity topicEntity;

	@BindView(R.id.ll_top_line)
	View mLlTopLine;
	@BindView(R.id.topic_wrong_indicator)
	TopicWrongIndicatorView mTopicWrongIndicator;
	@BindView(R.id.btn_feedback_error)
	TextView mBtnFeedbackError;
	@BindView(R.id.tv_addnote)
	TextView mTvAddnote;
	@BindView(R.id.tv_comments)
	TextView mTvComments;
	@BindView(R.id.tv_topic)
	TextView mTvTopic;//题目文字
	@BindView(R.id.tv_topic_type)
	TextView mTvTopicType;
	@BindView(R.id.ll_topic_main)
	LinearLayout mLlTopicMain;
	private TopicViewFactory topicView;
	@BindView(R.id.tv_topic_progress)
	TextView mTvTopicProgress;//1/3
	@BindView(R.id.tv_wrong_rate)
	TextView mTvWrongRate;
	@BindView(R.id.tv_collect_count)
	TextView mTvCollectCount;
	@BindView(R.id.ratingbar)
	AppCompatRatingBar mAppCompatRatingBar;
	@BindView(R.id.ll_down)
	LinearLayout mLlDown;
	@BindView(R.id.tv_true_answer)
	TextView mTvTrueAnswer;
	@BindView(R.id.tv_my_answer)
	TextView mTvMyAnswer;
	@BindView(R.id.analyse)
	TextView mAnalyse;
	@BindView(R.id.tv_analysis)
	TextView mTvAnalysis;
	@BindView(R.id.tv_answer)
	TextView mTvAnswer;
	@BindView(R.id.tv_my_note)
	TextView mTvMyNote;
	@BindView(R.id.scrollView)
	NestedScrollView mScrollView;
	private Unbinder unbinder;
	@Nullable
	private ChaperInfoNew.ListBean chapterInfo;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails fast unless the activity implements TopicPageView, because every later step reads
		// from host.
		if (!(getActivity() instanceof TopicPageView)) {
				throw new RuntimeException(" activity must implements ITopicPageHost");
		}
		host = (TopicPageView) getActivity();
		index = getArguments().getInt("index");
		// index must be a valid position in the host's list, or this lookup throws.
		topicEntity = host.getAllTopics().get(index);
		chapterInfo = host.getChapter(topicEntity.getQuestionId());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_topic_cell, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		try
		{
			// Exceptions while binding are logged rather than rethrown, so bad topic data leaves a
			// partly filled view instead of crashing.
			bindContent();
		}
		catch (Exception e)
		{
			Logger.logError(TAG,e);
		}
	}



	private void bindContent()
	{
		topicView = new TopicViewFactory(getContext(), topicEntity, new TopicViewFactory.SubmitListener()
		{
			@Override
			public void onSubmit()
			{
				// Reports this question's position and entity to the host when the answer view
				// submits.
				host.onTopicSubmit(index, topicEntity, 0);
			}
		});
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLlTopicMain.addView(topicView.createView(), params);

		// The presenter decides whether the wrong-status indicator takes the place of the top
		// line.
		if (host.getPresenter().showsWrongIndicator())
		{
			mTopicWrongIndicator.setVisibility(View.VISIBLE);
			mLlTopLine.setVisibility(View.GONE);
			TopicWrongBean wrongBean = topicEntity.getTopicWrongInfo();
			if (wrongBean != null)
			{
				mTopicWrongIndicator.setWrongStatus(wrongBean.getCurrentTopicWrongStatus(), false);
			}
		}
		else
		{
			mTopicWrongIndicator.setVisibility(View.GONE);
			mLlTopLine.setVisibility(View.VISIBLE);
		}


		StringBuilder topicContent = new StringBuilder();
		topicContent.append(topicEntity.getIndex()).append(".");
		String commonSubject = topicEntity.getCommonSubject();
		// The shared stem is prepended only when longer than 5 characters; StringUtils.length
		// counts null as 0, so a missing stem is skipped.
		if(StringUtils.length(commonSubject) > 5)
		{
			topicContent.append(commonSubject.trim()).append("\n");
		}
		topicContent.append(topicEntity.getTestSubject());
		QuestionImageHelper.showTextWithPictures(mTvTopic, topicContent.toString());

		String topicTypeDescription = topicEntity.getTopicTypeDesc();//题目类型描述。


		//如果是父题目
		if(topicEntity.getSubQuestionCount() > 0)
		{
			// For a sub-question, appends its position, for example " 2/5" for the second of five.
			topicTypeDescription = topicTypeDescription + " " + topicEntity.getSubQuestionIndex() + "/" + topicEntity.getSubQuestionCount();
		}

		mTvTopicType.setText(topicTypeDescription);



		// For example, topic 3 of 20 gives "3/20". The spans run from 0 up to the slash, so only
		// "3" is coloured blue and set to 16dp.
		String indexString = topicEntity.getIndex() + "/" + host.getAllTopics().size();
		SpannableString spanStr = new SpannableString(indexString);

		int index = indexString.indexOf("/");

		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(0x29,0x7b,0xe8));
		spanStr.setSpan(redSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
		spanStr.setSpan(sizeSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvTopicProgress.setText(spanStr);
		// The answer section opens when the host is loading or the entity asks to show its answer.
		// This call needs topicView, so it must stay after createView.
		onLoadingChanged(host.isLoading() || topicEntity.isShowAnswer());
		bindStats();
	}

	private void openFeedDetail(String feedId) {

		Intent intent = new Intent(getContext(), FeedDetailActivity.class);
		Bundle bundle = new Bundle();

		bundle.putBoolean("headerView", false);
		bundle.putString("topicType", topicEntity.getOriginalTopicType().getDesc());
		bundle.putString("feed_id", feedId);
		intent.putExtras(bundle);


		startActivity(intent);
	}

	private void bindStats() {
		if (chapterInfo != null) {
			if(chapterInfo.getDifficulty() != 0)
			{
				// Difficulty is rounded to whole stars; a zero difficulty leaves the rating bar
				// unchanged.
				mAppCompatRatingBar.setRating(Math.round(chapterInfo.getDifficulty()));
			}

			int notice = chapterInfo.getNotes();
			mTvComments.setText(notice == 0? "我要评论" : StringUtils2.formatCount(notice) + "条评论");
			mTvCollectCount.setText(MessageFormat.format("共{0}人收藏本题", chapterInfo.getFavorites()));
			if( chapterInfo.getDos() != 0)
			{
				// Percentage of attempts answered wrongly, for example 3 wrongs in 40 attempts
				// gives 7.5, shown as "7.5" by the "#.0" pattern. A zero attempt count clears the
				// text instead of dividing by zero.
				float floatRate = chapterInfo.getWrongs() * 100.0f/ chapterInfo.getDos();
				mTvWrongRate.setText(MessageFormat.format("错误率 {0}%", new DecimalFormat("#.0").format(floatRate)));
			}
			else
			{
				mTvWrongRate.setText(null);
			}


		} else {
			mAppCompatRatingBar.setVisibility(View.GONE);
			mTvComments.setText("我要评论");
			mTvCollectCount.setVisibility(View.GONE);
			mTvWrongRate.setVisibility(View.GONE);
		}
		QuestionImageHelper.showTextWithPictures(mTvAnalysis,topicEntity.getAnalysis());
		bindAnswers();
	}

	private void bindAnswers() {
		SpannableString stringTrueAnswer = new SpannableString("正确答案 " + topicEntity.getRightAnswer());
		// The span starts at 5, the four-character label plus its space, so only the answer itself
		// is coloured and enlarged.
		stringTrueAnswer.setSpan(new ForegroundColorSpan(0xFF297BE8), 5, stringTrueAnswer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(23, true);
		stringTrueAnswer.setSpan(sizeSpan, 5, stringTrueAnswer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvTrueAnswer.setText(stringTrueAnswer);

		SpannableString stringMyAnswer = new SpannableString("我的答案 " + topicEntity.getUserAnswer());
		stringMyAnswer.setSpan(new ForegroundColorSpan(0xFFF75266), 5, stringMyAnswer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sizeSpan = new AbsoluteSizeSpan(23, true);
		stringMyAnswer.setSpan(sizeSpan, 5, stringMyAnswer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvMyAnswer.setText(stringMyAnswer);

		mTvMyAnswer.setVisibility(topicEntity.userHasAnswer()?View.VISIBLE:View.GONE);


		//该类型题目不显示答案
		if(topicEntity.getUiType() == 2){
			mTvMyAnswer.setVisibility(View.GONE);
			mTvTrueAnswer.setVisibility(View.GONE);
		}

		mTvMyNote.setText(topicEntity.getMyNote());
	}

	private void fetchFeedAndOpen() {
		// Looks up the feed id off the main thread. Any exception, whether network, JSON or a
		// missing "feedId" key, yields null, and onFinish then shows a network-error toast.
		ProgressAsyncTask<Void, Void, String> fetchTask = new ProgressAsyncTask<Void, Void, String>(getContext(), null) {
			@Override
			protected String doInSubThread(Void... params) {
				try {

					String url = ApiUrls.topicFeedUrl(topicEntity.getQuestionId() + "",
							AppProductManager.getCurrentProduct().getProductServerPort());
					CacheManager.getDefault().load(CacheManager.CachePolicy.NetFirst, url);
					String content = CacheManager.getDefault().loadString(CacheManager.CachePolicy.NetFirst, url);
					JSONObject json = new JSONObject(content);
					return json.getString("feedId");
				} catch (Exception e) {
					Logger.logException(TopicCellFragment.class, e);
				}
				return null;
			}

			@Override
			protected void onFinish(String feedId) {
				if (!TextUtils.isEmpty(feedId))
					openFeedDetail(feedId);
				else
					ToastUtil.show("网络错误，请稍后试试", Toast.LENGTH_SHORT);
			}
		};
		fetchTask.startWork();
		// Registered with the fragment's task manager after starting.
		getTaskManager().add(fetchTask);
	}

	private void editNote() {
		final Runnable editNRunnable = new Runnable() {
			@Override
			public void run() {
				View view = View.inflate(getContext(), R.layout.edittext_note, null);
				final  EditText editText = (EditText) view.findViewById(R.id.edit_text);

				editText.setText(topicEntity.getMyNote());
				editText.setHint(R.string.remindAddNote);
				// Puts the cursor after any existing note.
				editText.setSelection(TextUtils.isEmpty(topicEntity.getMyNote()) ? 0 : topicEntity.getMyNote().length());

				AlertDialog editNoteDialog = new AlertDialog.Builder(getContext())
						.setCancelable(true)
						.setView(view)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String content = editText.getText().toString();

								if (!TextUtils.isEmpty(content)) {
									saveNote(content);
									Toast.makeText(getContext(), R.string.notesHaveSave, Toast.LENGTH_SHORT).show();
									topicEntity.setMyNote(content);
									mTvMyNote.setText(content);
								}
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Delete removes the stored note through the host listeners and
								// clears the local copy and label.
								host.getTopicListeners().deleteNote(topicEntity.getQuestionId());
								Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
								topicEntity.setMyNote("");
								mTvMyNote.setText(null);
							}
						}).show();


				final Button okButton = editNoteDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// OK starts disabled and the TextWatcher below enables it only while the text is
				// non-empty, so an existing note must be edited before OK can be pressed.
				okButton.setEnabled(false);
				ColorStateList list = getResources().getColorStateList(R.color.selected_blue_if_enalbe_gray);

				okButton.setTextColor(list);
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						okButton.setEnabled(!TextUtils.isEmpty(s));
					}
				});


			}
		};
		// The dialog is built only through Login2Activity.requireLogin, which receives it as a
		// Runnable.
		Login2Activity.requireLogin(getContext(), editNRunnable);
	}

	public void openComments() {
		// Uses the chapter's feed id when present; otherwise fetches it over the network.
		if (chapterInfo != null && !StringUtils.isEmpty(chapterInfo.getFeedId())) {
			openFeedDetail(chapterInfo.getFeedId());
		} else {
			fetchFeedAndOpen();
		}
	}
	@Override
	public void onPageChanged(@TopicWrongTable.WrongStatus int index) {
		if(mTopicWrongIndicator!=null){
			mTopicWrongIndicator.setWrongStatus(index, true);
		}
	}

	/**
	 * Packs the question id, note text and main item into a FavoriteTopicInfo and passes it to the
	 * host's listeners to save.
	 */
	protected void saveNote(String note) {
		FavoriteTopicInfo favoriteTopicInfo = new FavoriteTopicInfo();
		favoriteTopicInfo.setTestID(topicEntity.getQuestionId());
		favoriteTopicInfo.setTestnote(note);
		favoriteTopicInfo.setMainitem(topicEntity.getMainTestItem());
		host.getTopicListeners().saveNote(favoriteTopicInfo);
	}

	@OnClick({R.id.btn_feedback_error, R.id.tv_addnote, R.id.tv_comments})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_feedback_error://报错
				TopicFeedBackActivity.start(getContext(), topicEntity.getQuestionId());
				break;
			case R.id.tv_addnote://记笔记
				editNote();
				break;
			case R.id.tv_comments://评论
				openComments();
				break;
		}

	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

		if (isLoading) {
			mLlDown.setVisibility(View.VISIBLE);
		}
		else
		{
			mLlDown.setVisibility(View.GONE);
		}
		bindAnswers();
		topicView.updateOptionsState(isLoading);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}

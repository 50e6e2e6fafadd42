/*
 * Shows a paged list of finished test papers for the current user's phone number and product type,
 * loaded with swipe gestures at both ends of a RecyclerView. The LoadingStateView loads and binds
 * page 1 through onLoadData and onBindData. After that, requestPage fetches further pages on a
 * ThreadUtil worker and posts the UI work through handler. The items list and the page counter are
 * shared by both paths, and the adapter reads items directly. applyPrizes feeds the adapter a
 * threshold taken from a TestPaperBean's stage-1 prizes.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.comm.core.utils.Log;
import com.tellenix.bean.Code;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperOverBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.adapter.PaperOverAdapter;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.LoadingStateView;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class TestPaperOverFragment extends BaseFragment
{
	private static final String TAG = TestPaperOverFragment.class.getName();
	/**
	 * Next page number for load-more requests. onLoadData raises it to 2 after page 1, and each
	 * appended page raises it again. For example, after the first load page is 2; a bottom pull
	 * asks for page 2 and, on success, page becomes 3.
	 */
	private int page = 1;
	private PaperOverAdapter adapter;
	private TestPaperOverBean paperOverBean;
	private View             rootView;
	private Unbinder unbinder;
	@BindView(R.id.sr_get_Test)
	SwipyRefreshLayout       mSwipeRefreshLayout;
	@BindView(R.id.rv_join_competition)
	RecyclerView mRecyclerView;

	/**
	 * Backing list handed to PaperOverAdapter. It is changed in place, so notifyDataSetChanged is
	 * enough to show new rows.
	 */
	List<DailyTrainingItemBean> items = new ArrayList<>();

	public static TestPaperOverFragment newInstance()
	{
		return new TestPaperOverFragment();
	}

	/**
	 * Forwards only a non-null list; updateList then also drops an empty one.
	 */
	private void applyBean(TestPaperOverBean bean, boolean refresh)
	{
		List<TestPaperOverBean.ListBean> list = bean.getList();
		if(list != null)
			updateList(bean, refresh);
	}
	/**
	 * refresh asks for page 1 and replaces items, while load-more asks for the current page and
	 * appends. The network call runs off the main thread, and results reach the views only through
	 * handler.post.
	 */
	private void requestPage(final boolean refresh){

		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				int currentPage;
				if (refresh)
				{
					currentPage= 1;
				}
				else
				{
					currentPage = page;
				}
				Log.d(TAG, "当前申请的Page页面为" + currentPage + "pullResFresh" + refresh);
				CacheManager.with(EverStarApplication.getInstance())
						.loadAsync(CacheManager.CachePolicy.NetOnly, ApiUrls.testPaperOverUrl(EverStarApplication.getProductInfo().getProductType(), UserInfo.getInstance().getPhoneNum(),currentPage), new CacheManager.CacheCallback() {
							@Override
							public void onResult(String content) {
								Logger.info(TAG, content);
								final TestPaperOverBean bean = TestPaperOverBean.objectFromData(content);
								// A missing bean or an empty list only shows the no-more-items
								// toast, leaving items and page untouched.
								if(bean == null || bean.getList() == null || bean.getList().isEmpty())
									//没有取到条目时提示用户
									handler.post(new Runnable() {
										@Override
										public void run() {
											if(isAdded()) { //防止Fragment未附加时调用getString()崩溃

												ToastUtil.show(getString(R.string.noMoreItem), Toast.LENGTH_SHORT);
											}
										}
									});
								else
									handler.post(new Runnable() {
										@Override
										public void run() {
											// The view may be gone by the time the posted runnable
											// runs.
											if (mRecyclerView == null)
												return;
											applyBean(bean, refresh);
											// Creates the adapter here when the initial bind
											// returned early without one.
											if (adapter == null)
											{
												adapter = new PaperOverAdapter(activity, items);
												mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
												mRecyclerView.setAdapter(adapter);
											}
											adapter.notifyDataSetChanged();
											scrollList(refresh);

										}
									});
							}

							@Override
							public void onProgress(int progress)
							{
							}
						});
			}
		});
	}
	private void updateList(TestPaperOverBean bean, boolean refresh)
	{
		if (bean == null || ListUtils.isEmpty(bean.getList()))
			return;
		List<TestPaperOverBean.ListBean> list = bean.getList();

		// A refresh replaces the list but leaves page unchanged; only an append advances it.
		if (refresh)
		{
			items.clear();
			items.addAll(list);
		}
		else
		{
			items.addAll(list);
			++page;
		}

	}

	/**
	 * Refresh jumps to the top; load-more scrolls toward the newly appended rows at the end.
	 */
	private void scrollList(boolean refresh)
	{
		if (refresh)
		{
			mRecyclerView.scrollToPosition(0);
		}
		else
		{
			mRecyclerView.scrollToPosition(items.size());
		}
	}
	/**
	 * Both pull directions are enabled: TOP reloads page 1, and any other direction loads the next
	 * page.
	 */
	private void initSwipeLayout() {

		mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mSwipeRefreshLayout.setDistanceToTriggerSync(100);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.one_guide,
				R.color.two_guide, R.color.three_guide,
				R.color.four_guide,
				R.color.five_guide
		);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection switchDirection) {
				if (switchDirection.equals(SwipyRefreshLayoutDirection.TOP)) {
					requestPage(true);

				}else{
					requestPage(false);
				}

				// The spinner is cleared at once because requestPage returns before the request
				// finishes.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	/**
	 * Finds the largest require among prizes whose stage is 1, or -1 when there are none. For
	 * example, stage-1 requires of 60 and 80 give 80. The value is applied only if the adapter
	 * already exists.
	 */
	public void applyPrizes(TestPaperBean bean)
	{
		if (bean != null)
		{
			List<TestPaperBean.PrizesBean> prizesBeen = bean.getPrizes();
			int max = -1;
			for(int i = 0; i < prizesBeen.size(); i++)
			{
				TestPaperBean.PrizesBean prizesBean = prizesBeen.get(i);
				if(prizesBean.getStage() == 1)
				{
					int temp = prizesBean.getRequire();
					max = temp >= max ? temp : max;
				}
			}
			if (adapter != null)
			{
				adapter.setMaxRequire(max);
				adapter.notifyDataSetChanged();
			}
		}


	}

	@OnClick(R.id.tv_wrong_answer)
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.tv_wrong_answer: //我的错题
			// Opens the topic screen in wrong-answer review mode.
			Topic3Activity.start(getActivity(), new DailyTrainingDoorBell(TopicMode.DailyTrainingReviewWrongSet));
			break;
		}
	}


	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		LoadingStateView loadingView = new LoadingStateView(this.getContext()){
			@Override
			public View onCreateContentView()
			{
				rootView = inflater.inflate(R.layout.fragment_papertest_over, container, false);
				unbinder = ButterKnife.bind(TestPaperOverFragment.this, rootView);
				return rootView;
			}
			@Override
			public Object onLoadData()
			{
				String url = ApiUrls.testPaperOverUrl(EverStarApplication.getProductInfo().getProductType(), UserInfo.getInstance()
						.getPhoneNum(), 1);
				String content = CacheManager.with(getContext().getApplicationContext())
						.loadString(CacheManager.CachePolicy.NetFirst,
								url);
				// Parses only a non-empty, successful response; otherwise paperOverBean keeps its
				// previous value.
				if (!TextUtils.isEmpty(content) && Code.isSuccess(content))
				{
					paperOverBean = TestPaperOverBean.objectFromData(content);
				}

				// Advanced even when the load failed, so the next load-more asks for page 2.
				page++;
				return paperOverBean;
			}
			@Override
			public void onBindData()
			{
				// Returning here leaves adapter null, and requestPage creates it later.
				if (paperOverBean == null || paperOverBean.getList() == null)
					return;
				items.addAll(paperOverBean.getList());
				adapter = new PaperOverAdapter(activity,items);
				if(mRecyclerView!=null){
					mRecyclerView.setAdapter(adapter);
					LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
					mRecyclerView.setLayoutManager(layoutManager);
				}
			}
			@Override
			public CharSequence getEmptyText()
			{
				return null;
			}
		};

		initSwipeLayout();
		// Binds this fragment's views against the loading view; this Unbinder replaces the one
		// from onCreateContentView and is the one released in onDestroyView.
		unbinder = ButterKnife.bind(this, loadingView);
		return loadingView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}

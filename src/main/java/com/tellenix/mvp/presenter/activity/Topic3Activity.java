/*
 * Runs a question-practice screen whose behaviour depends on a TopicMode read from the launching
 * Intent. handleIntent picks a TopicFunctionBase strategy for that mode and starts a
 * TopicDataSerializerThread to record answers, then initView inflates the layout and calls
 * loadTopics. Loading is an RxJava chain that fills topicInfo, topics, chapterInfoMap and
 * topicsByQuestionId on io and main threads in turn, then builds a ViewPager with one page per
 * topic. Page fragments and the presenter call back through the TopicPageView methods to move
 * pages, toggle answer display and read this shared state. The current page index is kept both in
 * the position field and in topicInfo.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.TopicDoorBellCompat;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataSerializerThread;
import com.tellenix.business.topic.TopicListeners;
import com.tellenix.business.topic.TopicPageView;
import com.tellenix.business.topic.TopicViewCallback;
import com.tellenix.business.topic.bar.DailyTrainingRecordTopic;
import com.tellenix.business.topic.bar.DailyTrainingTestModePerformer;
import com.tellenix.business.topic.bar.DailyTrainingWrongTopic;
import com.tellenix.business.topic.bar.ExamModePerformer;
import com.tellenix.business.topic.bar.ExtractModePerformer;
import com.tellenix.business.topic.bar.ExtractModeReviewModePerformer;
import com.tellenix.business.topic.bar.MyCollectionModePerformer;
import com.tellenix.business.topic.bar.MyNoteModePerformer;
import com.tellenix.business.topic.bar.NetRankTopicStrategy;
import com.tellenix.business.topic.bar.PracticeModePerformer;
import com.tellenix.business.topic.bar.TopicFunctionBase;
import com.tellenix.business.topic.bar.WrongTopicStrategy;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.function.TopicFunctionHost;
import com.tellenix.net.async.ResetScheduleTask;
import com.tellenix.ui.activity.TopicFeedBackActivity;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.TopicPagerAdapter;
import com.tellenix.ui.dialog.TopicCardDialogFragment;
import com.tellenix.ui.view.TopicSettingPopupWindow;
import com.tellenix.util.ListUtils;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 刷题界面
 */
public class Topic3Activity extends BaseAnalyticsActivity implements TopicPageView {
    public static final String TAG = "Topic3Activity";
    /**
     * 输入的参数
     */
    private static final String DATA1 = "DATA1";
    /**
     * Extra key for the serialized BaseTopicDoorBell, while DATA1 holds the TopicMode. When DATA2
     * is absent, handleIntent builds a TopicDoorBellCompat from the mode.
     */
    private static final String DATA2 = "DATA2";
    /**
     * 刷题子功能
     */
    private TopicMode topicMode;

    /**
     * Describes what to load. It is handed to the presenter and is emitted as the single item that
     * starts the loadTopics chain.
     */
    private BaseTopicDoorBell doorBell;

    /**
     * Bundle keys written only by startRedoWrong. The whole bundle reaches
     * presenter.onRestoreArguments.
     */
    private static final String ARG_MAIN_TEST_ITEM = "MainTestItem";
    private static final String ARG_STATUS = "Status";

    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangingFaces;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.toobar_topic3)
    Toolbar mToolbar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Extra key for the session id, which createIntent sets to the launch time. The same id goes
     * to the serializer thread and to presenter.loadTopics.
     */
    private static final String TopicSessionId = "TopicSessionId";
    /**
     * 试题的异步加载
     */
    private Subscription subscription;
    /**
     * 试题数据的写入
     */
    private TopicDataSerializerThread topicNavigator;

    /**
     * Replaced on every setupViewPager call and sized to topics.size(). setPosition, setLoading
     * and setSubmitEnabled look up fragments in it by page index.
     */
    private TopicPagerAdapter adapter;

    @BindView(R.id.rl_topic3)
    RelativeLayout rlTop;
    /**
     * 试题的总数量，用户答案等
     */
    private DoTopicInfo topicInfo;

    /**
     * 试题列表
     */
    protected final ArrayList<TopicEntity> topics = new ArrayList<>();
    @BindView(R.id.ll_top_function_container)
    LinearLayout mLlTopFunctionContainer;
    /**
     * 章对应的名字
     */
    private final Map<String, ChaperInfoNew.ListBean> chapterInfoMap = new ConcurrentHashMap<>();
    /**
     * 按试题ID分组的试题
     */
    private final SparseArray<List<TopicEntity>> topicsByQuestionId = new SparseArray<>();

    /**
     * Set true when load mode 2 shows every answer, set by setSubmitEnabled, and cleared on reset.
     * isLoading returns it.
     */
    private boolean allAnswersShown = false;

    /**
     * Read from the Intent in handleIntent. If the extra is missing, it falls back to the current
     * time.
     */
    private long sessionId;

    /**
     * 刷题功能的具体实现
     */
    private TopicFunctionBase presenter;

    /**
     * Read from preferences in initView, then toggled and saved by the settings popup.
     */
    protected boolean fullScreen;

    /**
     * Index of the page last reported by pageChangeListener. getCurrentPosition returns it, and
     * topicInfo holds the same value.
     */
    public int position;

    /**
     * Maps each listed mode to its strategy, and any other mode gets PracticeModePerformer. A null
     * mode throws NullPointerException at the switch.
     */
    @NonNull
    private static TopicFunctionBase createPresenter(TopicMode topicMode, AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        final TopicFunctionBase presenter;
        switch (topicMode) {
            case Exam:
                presenter = new ExamModePerformer(activity, doorBell);
                break;
            case RedoWrong:
                presenter = new WrongTopicStrategy(activity, doorBell);
                break;
            case DailyTrainingTest:
                presenter = new DailyTrainingTestModePerformer(activity, doorBell);
                break;
            case DailyTrainingReview:
                presenter = new DailyTrainingRecordTopic(activity, doorBell);
                break;
            case DailyTrainingReviewWrongSet:
                presenter = new DailyTrainingWrongTopic(activity, doorBell);
                break;
            case ReviewCollection:
                presenter = new MyCollectionModePerformer(activity, doorBell);
                break;
            case LookUpNotes:
                presenter = new MyNoteModePerformer(activity, doorBell);
                break;
            case ExtractMode:
                presenter = new ExtractModePerformer(activity, doorBell);
                break;
            case ExtractReviewMode:
                presenter = new ExtractModeReviewModePerformer(activity, doorBell);
                break;
            case ViewRank:
                presenter = new NetRankTopicStrategy(activity, doorBell);
                break;
            default:
                presenter = new PracticeModePerformer(activity, doorBell);
                break;
        }
        return presenter;
    }

    /**
     * Plain startActivity launch. The mode is taken from the door bell, which travels as the DATA2
     * extra.
     */
    public static void start(Activity activity, BaseTopicDoorBell doorBell) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(DATA2, doorBell);
        startWithMode(activity, doorBell.getTopicMode(), bundle);
    }

    /**
     * Delegates to startFromDoorBell, so the caller receives onActivityResult with request code 0.
     */
    public static void startDailyTraining(Activity activity, DailyTrainingDoorBell doorBell) {
        startFromDoorBell(activity, doorBell);
    }

    public static void startForResult(Activity activity, @NonNull TopicMode topicMode, @NonNull Bundle bundle) {
        activity.startActivityForResult(createIntent(activity, topicMode, bundle), 0);
    }

    /**
     * Launches without a door bell, so handleIntent falls back to a TopicDoorBellCompat for
     * RedoWrong.
     */
    public static void startRedoWrong(Context context, int mainTestItem, int status) {
        final Bundle bundle = new Bundle();
        bundle.putInt(ARG_MAIN_TEST_ITEM, mainTestItem);
        bundle.putInt(ARG_STATUS, status);
        Topic3Activity.startWithMode(context, TopicMode.RedoWrong, bundle);
    }

    public static void startWithMode(Context context, @NonNull TopicMode topicMode, @NonNull Bundle bundle) {
        context.startActivity(createIntent(context, topicMode, bundle));
    }

    /**
     * The caller's bundle is merged last, so a key named DATA1 or TopicSessionId inside it would
     * replace the values set here. The session id is the launch time in milliseconds.
     */
    @NonNull
    private static Intent createIntent(Context context, @NonNull TopicMode topicMode, @NonNull Bundle bundle) {
        final Intent intent = new Intent(context, Topic3Activity.class);
        intent.putExtra(DATA1, topicMode);
        intent.putExtra(TopicSessionId, System.currentTimeMillis());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as start, but launched for a result with request code 0.
     */
    public static void startFromDoorBell(Activity activity, BaseTopicDoorBell doorBell) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(DATA2, doorBell);
        startForResult(activity, doorBell.getTopicMode(), bundle);
    }

    /**
     * Must run after handleIntent has set presenter, because it reads the empty message and starts
     * loading.
     */
    private void initView() {
        // setTheme has to come before setContentView for the day theme to apply to the inflated
        // views.
        setTheme(R.style.TopicThemeDay);
        fullScreen = PrefsUtil.getBoolean("isFullScreenOpen", false);
        manualFullScreen(fullScreen);
        setContentView(R.layout.activity_topic3);
        ButterKnife.bind(this);
        // The pager neither saves nor restores its own state, so the starting page always comes
        // from topicInfo.
        mViewPager.setSaveEnabled(false);
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Removing the listener first keeps it registered only once if initView runs again.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mChangingFaces.setMessage(ViewStatus.EmptyView, presenter.getEmptyMessage(), null);
        // After an error, the reload button shows the spinner and reruns the whole load.
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                mChangingFaces.showLoadingView();
                loadTopics();
            }
        });
        loadTopics();
    }

    /**
     * Loads in order: topicInfo, then the topic list on io; the list is swapped into topics on
     * main; chapter names load on io; each entity's answer visibility is set and it is grouped by
     * question id; completion is handled on main. Calling it again cancels the earlier run.
     */
    private void loadTopics() {
        // Refreshes the share item's visibility through onPrepareOptionsMenu.
        supportInvalidateOptionsMenu();
        presenter.onLoadStart();
        // Cancels an earlier load so two chains never fill the same collections.
        if (subscription != null) subscription.unsubscribe();

        // Runs on io because of subscribeOn below. topicInfo must be loaded before the topic list,
        // which is fetched for this session id.
        subscription = Observable.just(doorBell).doOnNext(new Action1<BaseTopicDoorBell>() {
            @Override
            public void call(BaseTopicDoorBell baseTopicDoorBell) {
                topicInfo = presenter.loadDoTopicInfo();
            }
        }).map(new Func1<BaseTopicDoorBell, List<TopicEntity>>() {
            @Override
            public List<TopicEntity> call(BaseTopicDoorBell doorBell) {
                return presenter.loadTopics(sessionId);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<TopicEntity>>() {
                    @Override
                    public void call(List<TopicEntity> topicEntities) {
                        // A null list leaves topics as onStart cleared it, so the load ends empty.
                        if (topicEntities != null) {
                            topics.clear();
                            topics.addAll(topicEntities);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<List<TopicEntity>>() {
                    @Override
                    public void call(List<TopicEntity> topicEntities) {
                        final Map<String, ChaperInfoNew.ListBean> map = presenter.loadChapterMap();
                        if (!ListUtils.isEmpty(map)) {
                            chapterInfoMap.clear();
                            chapterInfoMap.putAll(map);
                        }
                    }
                })
                .concatMap(new Func1<List<TopicEntity>, Observable<TopicEntity>>() {
                    @Override
                    public Observable<TopicEntity> call(List<TopicEntity> topicEntities) {
                        return Observable.from(topicEntities);
                    }
                }).doOnNext(new Action1<TopicEntity>() {
            @Override
            public void call(TopicEntity topicEntity) {
                // Mode 1 shows the answer only for answered topics: a user answer of "B" shows it,
                // an empty one hides it. Mode 2 shows every answer. Any other value hides all
                // answers.
                switch (presenter.getModeType()) {
                    case 1: {
                        // 已作答的试题显示答案
                        topicEntity.setShowAnswer(!TextUtils.isEmpty(topicEntity.getUserAnswer()));
                        break;
                    }
                    case 2: {
                        // 所有试题都显示答案
                        allAnswersShown = true;
                        topicEntity.setShowAnswer(true);
                        break;
                    }
                    default: {
                        allAnswersShown = false;
                        topicEntity.setShowAnswer(false);
                    }
                }
            }
        }).doOnNext(new Action1<TopicEntity>() {
            @Override
            public void call(TopicEntity topicEntity) {
                // Groups entities that share a question id. Two entities with id 7 end up in one
                // list, which getTopics(7) returns.
                List<TopicEntity> list = topicsByQuestionId.get(topicEntity.getQuestionId());
                if (list == null) {
                    list = new ArrayList<>();
                    topicsByQuestionId.put(topicEntity.getQuestionId(), list);
                }
                list.add(topicEntity);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber<TopicEntity>() {

                    @Override
                    public void onNext(TopicEntity topicEntity) {
                    }

                    @Override
                    public void onCompleted() {
                        if (ListUtils.isEmpty(topics)) {
                            mChangingFaces.showEmptyView();
                            presenter.onPageSelected(false);
                        } else {
                            mChangingFaces.showContentView();
                            showTopics();
                        }
                    }

                    // Any failure in the chain shows the error view, whose reload button calls
                    // loadTopics again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mChangingFaces.showErrorView();
                        presenter.onPageSelected(false);
                    }

                    // Runs on the subscribing thread before any item, so both collections start
                    // empty for this load.
                    @Override
                    public void onStart() {
                        super.onStart();
                        topicsByQuestionId.clear();
                        topics.clear();
                    }
                });
        // Registered so the subscription is cancelled when the activity is destroyed.
        getOnDestoryCencelHelper().add(subscription);
    }

    /**
     * Chapter map keys are question ids as strings, so id 42 looks up "42". Returns null when the
     * id is absent.
     */
    @Nullable
    @Override
    public ChaperInfoNew.ListBean getChapter(int questionId) {
        return chapterInfoMap.get(String.valueOf(questionId));
    }

    private boolean hasTopics() {
        return !ListUtils.isEmpty(topics);
    }

    /**
     * Opens the answer-card dialog with the presenter's card data, its display config and the
     * current topicInfo.
     */
    @Override
    public void refresh() {
        TopicCardDialogFragment.newInstance(presenter.getTopicCardInfo(), presenter.getDisplayConfig(),
                topicInfo)
                .show(getSupportFragmentManager(), "TopicDialogFragment");
    }

    /**
     * Only notifies a fragment the adapter already holds for that page. A missing or non-callback
     * fragment is skipped.
     */
    @Override
    public void setPosition(int position, int performance) {
        final Fragment fragment = this.adapter.getFragment(position);
        if (fragment instanceof TopicViewCallback) {
            ((TopicViewCallback) fragment).onPageChanged(performance);
        }
    }

    @Override
    public void moveToPage(int index, boolean anim) {
        mViewPager.setCurrentItem(index, anim);
    }

    /**
     * Always records the answer with the current zone id first. A presenter result of 0 moves to
     * the next page (page 3 to 4) and returns true. Any other result calls setLoading(true) on the
     * current page and returns false.
     */
    @Override
    public boolean onOptionChosen(int optionPage, TopicEntity entity, int index) {
        final TopicEntity topicEntity = entity;
        topicNavigator.onAnswered(topicEntity, this.topicMode, getDoTopicInfo().getZoneId());
        boolean needJump = true;
        switch (presenter.handleOptionChosen(optionPage)) {
            case 0: {
                // 跳到下一题
                moveToPage(getCurrentPosition() + 1, true);
                break;
            }
            default: {
                setLoading(true);
                needJump = false;
                break;
            }
        }
        return needJump;
    }

    /**
     * Writes the flag into the current topic's showAnswer and passes it to that page's fragment.
     * topics must hold an entry at position.
     */
    @Override
    public void setLoading(boolean loading) {
        topics.get(getCurrentPosition()).setShowAnswer(loading);
        final Fragment fragment = adapter.getFragment(getCurrentPosition());
        if (fragment instanceof TopicViewCallback) {
            ((TopicViewCallback) fragment).onLoadingChanged(loading);
        }
    }

    /**
     * Stores the flag that isLoading returns and pushes it to every fragment the adapter holds,
     * not only the current page.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        allAnswersShown = enabled;
        final SparseArray<Fragment> fragments = adapter.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            final Fragment fragment = fragments.valueAt(i);
            if (fragment instanceof TopicViewCallback) {
                ((TopicViewCallback) fragment).onLoadingChanged(enabled);
            }
        }
    }

    @Override
    public boolean isLoading() {
        return allAnswersShown;
    }

    /**
     * Asks for confirmation first. Only OK starts ResetScheduleTask, which is then registered for
     * cancellation on destroy.
     */
    @Override
    public void showNext() {
        final ResetScheduleTask task = new ResetScheduleTask(mActivity, topics, topicInfo, topicMode) {
            @Override
            protected void onReset() {
                for (int i = 0; i < topics.size(); i++) {
                    topics.get(i).setShowAnswer(false);
                }
                allAnswersShown = false;
                topicInfo.reset();
                presenter.onTopicsReset();
                setupViewPager();
                position = 0;
            }
        };
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                task.startWork();
                getOnDestoryCencelHelper().add(task);
            }
        };
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.redotest)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Closes the screen.
     */
    @Override
    public void clearAnswers() {
        finish();
    }

    /**
     * Returns the same object as getPresenter2, typed as the host interface.
     */
    @Override
    public TopicFunctionHost getPresenter() {
        return getPresenter2();
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    /**
     * Returns null for a question id with no loaded entity.
     */
    @Override
    public List<TopicEntity> getTopics(int questionId) {
        return this.topicsByQuestionId.get(questionId);
    }

    @Override
    public DoTopicInfo getDoTopicInfo() {
        return this.topicInfo;
    }

    @Override
    public TopicListeners.TopicEventListener getTopicListeners() {
        return topicNavigator;
    }

    @Override
    public List<TopicEntity> getAllTopics() {
        return topics;
    }

    /**
     * Order matters here. The presenter must exist before the serializer thread is created and
     * before initView, which reads the presenter and starts loading.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle bundle = getIntent().getExtras();
        // A missing extra falls back to the current time.
        sessionId = getIntent().getLongExtra(TopicSessionId, System.currentTimeMillis());
        this.topicMode = (TopicMode) getIntent().getSerializableExtra(DATA1);
        this.doorBell = (BaseTopicDoorBell) bundle.getSerializable(DATA2);
        // Launches without DATA2, such as startRedoWrong, get a door bell built from the mode
        // alone.
        if (doorBell == null) {
            doorBell = new TopicDoorBellCompat(topicMode);
        }
        this.presenter = createPresenter(topicMode, this, doorBell);
        this.presenter.onRestoreArguments(bundle);
        this.presenter.setTopicController(this);
        // The thread fetches a question's group through getTopics, so it sees topicsByQuestionId
        // as filled by the latest load.
        this.topicNavigator = new TopicDataSerializerThread(this, sessionId, topicMode, new TopicDataSerializerThread.TopicGroupProvider() {
            @Override
            public List<TopicEntity> loadTopicGroup(int questionId) {
                return getTopics(questionId);
            }
        });
        this.topicNavigator.setWrongStatusListener(new TopicDataSerializerThread.WrongStatusListener() {
            @Override
            public void onWrongStatusChanged(TopicEntity topicEntity, int editState) {
                // The entity index is one-based while pages are zero-based, so index 5 updates
                // page 4.
                setPosition(topicEntity.getIndex() - 1, editState);
            }
        });
        this.topicNavigator.start();
        initView();
    }

    /**
     * Called only after a load that produced at least one topic.
     */
    private void showTopics() {
        topicInfo.setTopicCount(topics.size());
        //如果有些试题被删除了，那答题进度直接设置到最后一道题
        topicInfo.setPosition(Math.min(topics.size() - 1, topicInfo.getPosition()));
        setupViewPager();
        supportInvalidateOptionsMenu();
        mToolbar.setTitle(presenter.getTitle());
        mLlTopFunctionContainer.removeAllViews();
        final View topBar = presenter.createTopBar(mLlTopFunctionContainer);
        if (topBar != null) {
            mLlTopFunctionContainer.addView(topBar);
        }
        mLlBottom.removeAllViews();
        // Each button gets width 0 and weight 1, so four buttons take a quarter of the bar each.
        final List<TopicFunctionHost.FunctionButton> buttons = presenter.createBottomButtons(mLlBottom);
        for (TopicFunctionHost.FunctionButton button : buttons) {
            mLlBottom.addView(button.getView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Tells the presenter a page is shown, then tags the serializer with the zone id from
        // topicInfo.
        presenter.onPageSelected(true);
        topicNavigator.setSessionTag(this.topicInfo.getZoneId());
    }

    private final TopicSettingPopupWindow.OnSettingListener settingListener = new TopicSettingPopupWindow.OnSettingListener() {
        @Override
        public void onFullScreenClicked() {
            fullScreen = !fullScreen;
            manualFullScreen(fullScreen);
            // Saved under the same key initView reads, so the choice carries over to the next
            // launch.
            PrefsUtil.putBoolean("isFullScreenOpen", fullScreen);
        }

        @Override
        public void onNightModeClicked() {

        }

        @Override
        public void onRedoClicked() {
            showNext();
        }

        @Override
        public void onFeedbackClicked() {
            // Feedback needs a current topic, so it is skipped while the list is empty.
            if (hasTopics()) {
                //noinspection ConstantConditions
                TopicFeedBackActivity.start(mActivity, getAllTopics().get(getCurrentPosition()).getQuestionId());//传入当前位置的试题ID
            }
        }
    };

    /**
     * A fresh adapter replaces any previous one, so pages always match the current topics list.
     */
    private void setupViewPager() {
        this.adapter = new TopicPagerAdapter(getSupportFragmentManager(), topics.size());
        mViewPager.removeAllViews();
        mViewPager.setAdapter(adapter);
        // Jumps without animation to the page stored in topicInfo.
        mViewPager.setCurrentItem(topicInfo.getPosition(), false);
        // The posted call runs onPageSelected once for the starting page, so the position field
        // and the presenter match it. The null check covers views that unbind cleared before the
        // call runs.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    Topic3Activity.this.pageChangeListener.onPageSelected(topicInfo.getPosition());
                }
            }
        });
    }

    /**
     * Keeps topicInfo and the position field equal to the shown page, then passes the topic at
     * that index to the presenter.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            topicInfo.setPosition(position);
            Topic3Activity.this.position = position;

            presenter.onTopicChanged(Topic3Activity.this.position, topics.get(Topic3Activity.this.position));
        }
    };

    /**
     * Falls back to default back handling when nothing is loaded or the presenter does not consume
     * the press.
     */
    @Override
    public void onBackPressed() {
        if (!hasTopics() || !presenter.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The presenter is only called if it was already set by the time super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topic_activity_menu, menu);
        return true;
    }

    /**
     * Uses topicNavigator and presenter without checks, so handleIntent must have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        topicNavigator.quit();
        presenter.onDestroy();
    }

    public TopicFunctionBase getPresenter2() {
        return presenter;
    }

    /**
     * Share acts only when topics exist. More opens the settings popup anchored at the toolbar
     * with the current full-screen state. Every item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share: {
                if (hasTopics()) {
                    presenter.share();
                }
                break;
            }
            case R.id.action_more: {
                final TopicSettingPopupWindow settingPopupWindow = new TopicSettingPopupWindow(mActivity, presenter.getDisplayConfig(), settingListener);
                settingPopupWindow.show(mToolbar, fullScreen, false);
                break;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts and hands over progress only when the thread, topicInfo and a non-empty list all
     * exist, which is not the case while the first load is still running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        if (topicNavigator != null && topicInfo != null && !ListUtils.isEmpty(topics)) {
            topicInfo.calcTopicCountInfo(topics);
            topicNavigator.onTopicDone(this.topicInfo, this.topicMode);
        }
    }

    /**
     * Share is visible only while topics are loaded.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(hasTopics());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Key under which the support FragmentActivity stores its fragment state.
     */
    static final String SAVED_FRAGMENTS_KEY = "android:support:fragments";

    /**
     * Replacing the saved fragment state with null means page fragments are not restored on
     * recreation, so the pager builds fresh ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_FRAGMENTS_KEY, null);
    }

}

/*
 * The Q&A board home screen. onCreate binds views, hooks the scroll behavior, a login listener and
 * EventBus, sets up a two-page pager and then calls loadData. loadData fetches an AnswerMainBean,
 * caches the sections on a background thread, and on the main thread either updates the "my
 * question" and "my favorites" counts or shows the error view. The same load reruns on error
 * reload, on successful login, on three EventBus strings and on a matching activity result.
 * onOffsetChanged switches the header between its expanded and collapsed styles. onDestroy removes
 * the login listener and the EventBus registration.
 */
package com.tellenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblelio.views.ChangingFaces2;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.SimplifySection;
import com.tellenix.business.PageSetRepository;
import com.tellenix.func.answerboard.AnswerBoardSearchActivity;
import com.tellenix.global.UserInfo;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.adapter.BasePagerAdapter;
import com.tellenix.ui.behavior.AnswerBoardTopBehavior;
import com.tellenix.ui.fragment.AnswerBoardListFragment;
import com.tellenix.ui.fragment.AnswerMainBean;
import com.tellenix.ui.fragment.AnswerUserFragment;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AnswerActivity extends BaseAnalyticsActivity implements AnswerBoardTopBehavior.OnOffsetChangeListener {
    /**
     * onActivityResult reloads only when a result comes back with this code and RESULT_OK. The "my
     * question" and "my favorites" screens are started with request code 1 as well, so an OK
     * result from them also reloads.
     */
    public static final int REQUEST_CODE_ASK_QUESTION = 1;

    @BindView(R.id.tv_ask)
    TextView tvAsk;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_search_questions)
    EditText mEtSearchQuestion;
    @BindView(R.id.tv_answer_title)
    TextView tvAnswerBoardTitle;

    @BindView(R.id.tv_my_question)
    TextView tvMyQuestion;
    @BindView(R.id.tv_my_favorites)
    TextView tvMyFavorites;
    @BindView(R.id.tb_answer_background)
    FrameLayout tbBackgroundLayout;
    @BindView(R.id.ns_answer)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_answer)
    ViewPager mAnswerViewPager;
    /**
     * Held in a field so that onDestroy can remove this exact instance from the UserInfo
     * singleton.
     */
    private UserInfo.LoginEventListener loginListener;
    @BindView(R.id.changeFaces2)
    ChangingFaces2 mChangeFaces;
    /**
     * Filled lazily by ensureSections on a background thread; it is null until the first load gets
     * that far.
     */
    HashMap<String, SimplifySection> sectionMap;
    private AnswerPagerAdapter pagerAdapter;
    /**
     * The last bean delivered by onNext. onCompleted and updateCountTexts read it afterwards.
     */
    private AnswerMainBean mainData;

    @OnClick({R.id.tv_ask, R.id.tv_ask_question, R.id.tv_my_question,
            R.id.tv_my_favorites, R.id.iv_back, R.id.tv_search_question, R.id.et_search_questions})
    public void onViewClicked(View view) {
        // Both ask views share openAskQuestion. The search field and the search label share a
        // case, so tapping the field opens the search screen instead of taking typing here.
        switch (view.getId()) {
            case R.id.tv_ask:
                openAskQuestion();
                break;
            case R.id.tv_ask_question:
                openAskQuestion();
                break;
            case R.id.et_search_questions:
            case R.id.tv_search_question:
                AnswerBoardSearchActivity.start(this);
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_question:
                // The runnable handed to requireLogin opens the user's question list, started for
                // result with request code 1.
                Login2Activity.requireLogin(this, new Runnable() {
                    @Override
                    public void run() {
                        AnswerUserActivity.start(AnswerActivity.this, AnswerUserActivity.TYPE_QUESTION, 1);
                    }
                });
                break;
            case R.id.tv_my_favorites:
                Login2Activity.requireLogin(this, new Runnable() {
                    @Override
                    public void run() {
                        AnswerUserActivity.start(AnswerActivity.this, AnswerUserActivity.TYPE_FAVORITES, 1);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * AskQuestionActivity is started without a request code, so no result from it reaches
     * onActivityResult. The board refreshes after posting through the "post_question_success"
     * event handled in onCollectionEvent.
     */
    private void openAskQuestion() {

        Login2Activity.requireLogin(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AnswerActivity.this, AskQuestionActivity.class);
                startActivity(intent);
            }

        });


    }

    /**
     * Appends a tab and then the count, styled by buildSizeColorSpan with size 13 and the gray
     * text color. For example, "我的问题" and 5 give "我的问题\t5", with only "5" styled.
     */
    private CharSequence buildCountTitle(String title, int count){
        return new SpannableStringBuilder(title).append('\t').append(StringUtils2.buildSizeColorSpan(String.valueOf(count),13,getResources().getColor(R.color.textColorGray)));
    }

    private void loadData() {

        // doOnNext runs on the scheduler of the observeOn just before it, newThread, so
        // ensureSections reads the repository off the main thread. The final observeOn moves the
        // subscriber callbacks to the main thread, where views can be touched.
        Subscription subscription = NetRequestManager.getAnswerMain()
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Action1<AnswerMainBean>() {
                    @Override
                    public void call(AnswerMainBean answerMainBean) {
                        ensureSections();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<AnswerMainBean>() {

                    @Override
                    public void onNext(AnswerMainBean bean) {
                        mainData = bean;
                    }

                    @Override
                    public void onCompleted() {
                        // The result code is compared as the string "200". Any other code shows
                        // the error view; "200" updates the counts and then reveals the content.
                        if (!mainData.getCode().equals("200")) {
                            mChangeFaces.showNetErrorView();
                        } else {
                            onDataLoaded();
                            mChangeFaces.showContentView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mChangeFaces.showNetErrorView();
                    }
                });
        // Each call of loadData adds its own subscription to the base-class helper, so repeated
        // reloads add one apiece.
        getOnDestoryCencelHelper().add(subscription);
    }

    private void ensureSections() {
        // Only the first load reads the sections; later loads reuse the same map.
        if (sectionMap == null) {
            final PageSetRepository pageSetRepository = PageSetRepository.getInstance(this);
            sectionMap = pageSetRepository.getSections();
        }
    }

    private void onDataLoaded() {
        updateCountTexts();

    }

    private void setupBehaviorAndEvents() {
        // Casts the scroll view's layout params to CoordinatorLayout.LayoutParams and the behavior
        // to AnswerBoardTopBehavior. The null check covers a layout with no behavior set.
        final AnswerBoardTopBehavior behavior = (AnswerBoardTopBehavior) ((CoordinatorLayout.LayoutParams) mNestedScrollView.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setOnOffsetChangeListener(this);
        }

        loginListener = new UserInfo.LoginEventListener() {
            @Override
            public void onLogin(UserInfo userInfo, boolean success) {
                // Only a successful login reloads, since the counts belong to the signed-in user;
                // logout is ignored.
                if (success) {
                    loadData();
                }
            }

            @Override
            public void onLogout(int reason) {

            }
        };

        UserInfo.getInstance().addLoginEventListener(loginListener);
        // Registration makes onCollectionEvent receive posted strings; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void setupViewPager() {
        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
        // Sets 1000 pixels of margin between the two pages.
        mAnswerViewPager.setPageMargin(1000);
        mAnswerViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mAnswerViewPager);
    }



    /**
     * Delivered on the main thread. Only the three listed strings trigger a reload; any other
     * string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(String event){
        if (TextUtils.equals(event, "ANSWER_BOARD_COLLECTION_COUNT_CHANGE") ||
                TextUtils.equals(event, "post_question_success") ||
                TextUtils.equals(event, AnswerUserFragment.DELETE_ITEM_EVENT)) {
            loadData();
        }
    }




    private void updateCountTexts() {

        // A null list shows the bare title, while an empty list shows the title with a count of 0.
        if (mainData.getMy() == null) {
            tvMyQuestion.setText("我的问题");
        } else {
            tvMyQuestion.setText(buildCountTitle("我的问题",mainData.getMy().size()));
        }

        if (mainData.getFavorite() == null) {
            tvMyFavorites.setText("我的收藏夹");
        } else {
            tvMyFavorites.setText(buildCountTitle("我的收藏夹",mainData.getFavorite().size()));

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ASK_QUESTION) {
            loadData();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because it reads the bound scroll view's layout params.
        setupBehaviorAndEvents();
        setupViewPager();

        // A reload requested from the error view reruns the full loadData.
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                loadData();
            }
        });

        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance added in setupBehaviorAndEvents.
        UserInfo.getInstance().removeLoginEventListener(loginListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Offset 0 shows the ask and search controls with primary-colored tabs and hides the list's
        // chapter bar. Any other offset hides them, shows the title and the chapter bar and switches
        // the tabs to a white background.
        if (offset == 0){
            tvAnswerBoardTitle.setVisibility(View.GONE);
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tbBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.MapIndicatorTitleColorDefault),getResources().getColor(R.color.white));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
            tvAsk.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            mEtSearchQuestion.setVisibility(View.VISIBLE);
            // currentFragment is the page last passed to setPrimaryItem, so only the visible list
            // is changed.
            pagerAdapter.getCurrentFragment().hideSelectedLayout();
        }else{
            tvAsk.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            mEtSearchQuestion.setVisibility(View.GONE);
            tvAnswerBoardTitle.setVisibility(View.VISIBLE);
            pagerAdapter.getCurrentFragment().showSelectedLayout();
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            tbBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.textColorBlack), getResources().getColor(R.color.colorPrimary));
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Supplies the two board pages and records which one the ViewPager currently shows, for
     * onOffsetChanged.
     */
    private class AnswerPagerAdapter extends BasePagerAdapter {

        private int pageCount = 2;//默认总共2页
        private AnswerBoardListFragment currentFragment;

        AnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0, titled answer_select_question, gets argument 1; position 1, titled
            // answer_all_question, gets argument 0.
            return AnswerBoardListFragment.newInstance(position == 0 ? 1 : 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.answer_select_question) : getString(R.string.answer_all_question);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        AnswerBoardListFragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * The ViewPager calls this with the object of the visible page. currentFragment is null
         * until the first call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (AnswerBoardListFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}

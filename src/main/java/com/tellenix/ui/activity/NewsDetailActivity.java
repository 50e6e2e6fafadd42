/*
 * Shows one news article in an embedded browser fragment, with a comment count in a bottom bar and
 * a hidden promotion area. onCreate binds the views, reads the NewsDetailDoorBell extra, builds
 * the article URL, adds the browser fragment and then records a view entry for the article. When
 * the onLoaded callback fires, AdLoadTask fetches the article's detail record in the background,
 * and if the record names a known ad type it fills and shows the ad area. Tapping the bottom bar
 * opens the article's feed detail screen; FeedIdTask first fetches the feed id when the news item
 * has none. onUserLeaveHint cancels whichever of the two tasks has been started.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.tellenix.bean.BannerItemBean;
import com.tellenix.bean.NewsDetailBean;
import com.tellenix.bean.PricesBean;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.bean.eslog.UserInfomation;
import com.tellenix.db.topic.SoftUseTimeRecorder;
import com.tellenix.enumerate.AdType;
import com.tellenix.listener.PageStateListener;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.base.BaseActivity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.ui.banner.BannerPopup;
import com.tellenix.ui.fragment.BaseBrowserFragment;
import com.tellenix.ui.fragment.TopicCellFragment;
import com.tellenix.ui.viewholder.NormalVideoFgtViewHolder2;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.StringUtils2;
import com.tellenix.util.tools.WaitDialog;
import com.sytatia.escode.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements PageStateListener {

    /**
     * Read from the launching intent in readIntentExtras; supplies the news item (id, url, feed
     * id, comment count) and the base URL for relative links. It stays null when the intent
     * carries no such extra.
     */
    private NewsDetailDoorBell doorBell;

    /**
     * The doorBell goes in as a Serializable extra keyed by the class's simple name, the same key
     * readIntentExtras reads back.
     */
    public static void start(@NonNull Context context,NewsDetailDoorBell doorBell) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(NewsDetailDoorBell.class.getSimpleName(),doorBell);
        context.startActivity(intent);
    }
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_comments_count)
    TextView mTvCommentsCount;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    /**
     * Kept so onUserLeaveHint can cancel it; each onLoaded call replaces it with a new instance.
     */
    private AdLoadTask adTask;

    /**
     * Order matters: initViews reads doorBell, so the extras must be read first.
     */
    private void initData(){
        //获取上个页面传递的数据
        readIntentExtras();
        //初始化界面
        initViews();
    }

    /**
     * Saves the news id as a string with the current time in milliseconds; skipped when no
     * doorBell arrived.
     */
    private void logUserInfo() {
        if (doorBell != null){
            //记录用户浏览学习信息
            UserInfomation userInfomation = new UserInfomation();
            userInfomation.setInfoId(doorBell.getNewsItem().getId() + "");
            userInfomation.setLogTime(System.currentTimeMillis());
            SoftUseTimeRecorder.save(getApplicationContext(),userInfomation);
        }

    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null){
            doorBell = (NewsDetailDoorBell) intent.getSerializableExtra(NewsDetailDoorBell.class.getSimpleName());
        }
    }
    private void initViews(){
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A URL that is not absolute is joined to the base URL with String.concat, which adds no
        // separator, so a path like "news/12.html" is appended to the base exactly as both are
        // stored.
        String url = doorBell.getNewsItem().getUrl();
        if(!StringUtils2.isAbsoluteUrl(url)){
            url = doorBell.getBaseUrl().concat(url);
        }

        BaseBrowserFragment browserFragment = BaseBrowserFragment.newInstance(url,false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment mFragment;
        // After a configuration change the fragment manager restores the earlier fragment into
        // frame_layout, so the new browser fragment is added only when the container is empty;
        // otherwise a second browser would be stacked on the first.
        if (fragmentManager.findFragmentById(R.id.frame_layout) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.frame_layout, mFragment = browserFragment, mFragment.getClass().getSimpleName())
                    .commit();
        }
        // Appending "" turns the count into a String, so setText shows it as text; a bare int
        // would be taken as a string resource id.
        mTvCommentsCount.setText(doorBell.getNewsItem().getComments() + "");
        // The ad area starts hidden; only AdLoadTask makes it visible, and only after it has built
        // a view to show.
        mRlAdArea.setVisibility(View.GONE);


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWidthChanged(int width) {

    }

    @Override
    public void onLoaded() {
       // Each call starts a fresh task and registers it with the helper from
       // getOnDestoryCencelHelper.
       adTask = new AdLoadTask();
       adTask.startWork();
       getOnDestoryCencelHelper().add(adTask);
    }

    @Override
    public void onError() {

    }

    /**
     * Loads the article's detail record through CacheManager, network first, and turns its ad type
     * and payload into a view placed in mRlAd.
     */
    private class AdLoadTask extends InfiniteAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The URL depends on the product type and the news id. An empty response, or one
            // NewsDetailBean cannot parse, yields null, and onPostExecute then shows nothing.
            String url = ApiUrls.getNewsDetailUrl(EverStarApplication.getProductInfo().getProductType(), doorBell.getNewsItem().getId() + "");
            String result = CacheManager.getInstance().getString(CacheManager.CachePolicy.NetFirst, url);
            NewsDetailBean adBean = null;
            if (!TextUtils.isEmpty(result)) {
                try {
                    adBean = NewsDetailBean.objectFromData(result);
                } catch (Exception e) {
                    Logger.error(getClass(), e);
                }
            }
            return adBean;
        }

        @Override
        protected void onPostExecute(Object adObj) {
            // A null bean or a null adtype leaves the ad area hidden.
            if (adObj!= null && ((NewsDetailBean) adObj).getAdtype() != null){
                NewsDetailBean adinfo = (NewsDetailBean) adObj;
                // valueOf needs adtype to match an AdType constant name exactly, including case;
                // anything else is logged and shows no ad. A missing adtype shows no ad.
                AdType adType;
                try {
                    adType = AdType.valueOf(adinfo.getAdtype());
                } catch (IllegalArgumentException e) {
                    Logger.error(getClass(), e);
                    return;
                }
                View contentView = null;
                // AD shows a BannerPopup's content view; COURSE builds a video view holder from a
                // PricesBean and the record's base path. A payload of the wrong class fails the
                // cast, is logged and leaves contentView null; any other AdType constant also
                // leaves it null.
                switch (adType) {

                    case AD:
                        try {
                            BannerItemBean bannerItemBean = (BannerItemBean) adinfo.getAdInfo();
                            BannerPopup bannerPopup = new BannerPopup(mActivity);
                            bannerPopup.init();
                            contentView = bannerPopup.getContentView();
                        } catch (Exception e) {
                            Logger.error(getClass(), e);
                        }
                        break;
                    case COURSE:

                        try {

                            PricesBean pricesBean = (PricesBean) adinfo.getAdInfo();
                            NormalVideoFgtViewHolder2 holder = NormalVideoFgtViewHolder2.create(mFrameLayout);
                            holder.setData(pricesBean, adinfo.getBasepath());
                            holder.bind();
                            contentView = holder.itemView;

                        } catch (Exception e) {
                            Logger.error(getClass(), e);
                        }
                        break;
                }
                if (contentView != null) {
                    mRlAdArea.setVisibility(View.VISIBLE);
                    mTvAdTitle.setText(adType.getDesc());
                    // A View may have only one parent, and addView throws IllegalStateException
                    // for a child that is still attached, so the view is first removed from
                    // whatever parent it has.
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Clearing mRlAd first keeps one ad at a time if the task runs again after
                    // another onLoaded.
                    mRlAd.removeAllViews();
                    mRlAd.addView(contentView, layoutParams);
                }

            }
        }
    }
    @BindView(R.id.ll_ad_title)
    LinearLayout mLlAdTitle;
    @BindView(R.id.tv_ad_title)
    TextView mTvAdTitle;
    @BindView(R.id.rl_ad_area)
    LinearLayout mRlAdArea;

    @OnClick({R.id.ll_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bottom:
                // With no feed id on the news item, FeedIdTask asks the server for one and opens
                // the feed screen itself; otherwise the id goes straight into the "feed_id" extra.
                String feedId = doorBell.getNewsItem().getFeedId();
                if(TextUtils.isEmpty(feedId)){
                    feedTask = new FeedIdTask();
                    feedTask.startWork();
                    getOnDestoryCencelHelper().add(feedTask);
                }else{
                    Intent intent = new Intent(mActivity, FeedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("feed_id", feedId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        ButterKnife.bind(this);
        initData();
        // The view record is saved after initData, once per onCreate, so a recreated activity
        // saves another record.
        logUserInfo();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(adTask != null) adTask.cancel(true);
        if(feedTask != null) feedTask.cancel(true);
    }

    private FeedIdTask feedTask;
    /**
     * Fetches the feed id for the current news item while a wait dialog is shown, then opens the
     * feed detail screen or shows a short network-error Snackbar.
     */
    public class FeedIdTask extends InfiniteAsyncTask {
        private WaitDialog progressDialog = new WaitDialog(mActivity);
        @Override
        protected Object doInBackground(Object[] params) {
            String url = ApiUrls.getNewsFeedIdUrl(doorBell.getNewsItem().getId() + "");
            CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, url);

            String result = CacheManager.getInstance().getString(CacheManager.CachePolicy.NetFirst, url);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // getString throws JSONException when the "feedId" key is missing; the
                    // exception is logged and null is returned, which onPostExecute treats as an
                    // error.
                    return resultObj.getString("feedId");

                } catch (JSONException e) {
                    Logger.error(TopicCellFragment.class, e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            String feedId = (String) result;
            // The dialog shown in onPreExecute is dismissed on both outcomes before the result is
            // checked.
            progressDialog.dismiss();
            if (!TextUtils.isEmpty(feedId)) {
                Intent intent = new Intent(mActivity, FeedDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("feed_id", feedId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Snackbar.make(mActivity.getWindow().getDecorView(), "网络错误，请稍后试试", Snackbar.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog.showMessage("加载中...");
        }

    }

}

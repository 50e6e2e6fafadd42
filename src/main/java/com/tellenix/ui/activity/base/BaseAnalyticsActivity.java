/*
 * Base activity that ties each screen into app-wide bookkeeping. It adds itself to
 * EverStarApplication in onCreate and removes itself in onDestroy. It reports page start and end
 * to MobclickAgent and PageStatTracker in onResume and onPause, and signals app start to the push
 * agent. A static UserSoftUseTime, shared by all subclasses, holds one usage record: the first
 * onCreate in the process inserts it, and each onPause updates its logout time. Two
 * RequestTrackers let subclasses register work that is cancelled at onPause or at onDestroy.
 */
package com.tellenix.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.tellenix.bean.eslog.UserSoftUseTime;
import com.tellenix.db.topic.SoftUseTimeRecorder;
import com.tellenix.global.EverStarApplication;
import com.tellenix.net.RequestTracker;
import com.tellenix.util.Logger;
import com.sytatia.everstar.PageStatTracker;

public class BaseAnalyticsActivity extends AnimatedBaseActivity {
  /**
   * Static, so the first activity creates it and every later activity updates the same record;
   * nothing in this class resets it.
   */
  private static UserSoftUseTime mSoftUserTime;
  protected AppCompatActivity mActivity;

  /**
   * 主线程的Handler
   */
  protected final Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * Work registered here is cancelled on every onPause, and work in the second tracker only on
   * onDestroy.
   */
  private final RequestTracker mOnPauseCancelHelper = new RequestTracker();
  private final RequestTracker mOnDestoryCencelHelper = new RequestTracker();

  /**
   * 是否已经处于可见状态
   */
  private boolean resumed;

  protected String TAG = getClass().getSimpleName();

  public BaseAnalyticsActivity() {
    mIsFullScreen = false;
  }

  /**
   * The logout time is overwritten on every pause, so the record keeps the latest one. For
   * example, pauses at t1 and then t2 leave t2.
   */
  private void recordAppExitTime() {
    if (mSoftUserTime != null) {
      mSoftUserTime.setLogoutTime(System.currentTimeMillis());
      SoftUseTimeRecorder.update(EverStarApplication.getInstance(), false, mSoftUserTime);
    }
  }

  public RequestTracker getOnDestoryCencelHelper() {
    return mOnDestoryCencelHelper;
  }

  public RequestTracker getOnPauseCancelHelper() {
    return mOnPauseCancelHelper;
  }

  /**
   * Hook called with the launch Intent from onCreate and with each new Intent from onNewIntent.
   */
  protected void handleIntent(Intent intent) {
    // do nothing here
  }

  public boolean isActivityResumed() {
    return resumed;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = this;
    EverStarApplication.getInstance().addActivity(this);
    // Only the first onCreate in the process inserts a record, because later calls find the static
    // field already set.
    recorAppStartTime();
    //友盟推送
    PushAgent.getInstance(this).onAppStart();
    Logger.debug(this.getClass().getSimpleName(), "onCreate" + System.currentTimeMillis());
    // This runs inside super.onCreate, before any code the subclass places after that call, so an
    // override cannot use views the subclass sets up afterwards.
    handleIntent(getIntent());
  }

  protected void onDestroy() {
    // Registered requests are cancelled before the activity is removed from the registry and torn
    // down.
    mOnDestoryCencelHelper.cancelAll();
    Logger.debug(this.getClass().getSimpleName(), "onDestroy" + System.currentTimeMillis());
    EverStarApplication.getInstance().removeActivity(this);
    // A null token removes every pending callback and message, so no queued Runnable runs after
    // destroy.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  protected void onPause() {
    super.onPause();
    // The flag is cleared before reporting, so isActivityResumed reads false from this point on.
    resumed = false;
    MobclickAgent.onPause(this);
    new PageStatTracker().onPageEnd(this);
    recordAppExitTime();
    mOnPauseCancelHelper.cancelAll();
  }

  protected void onResume() {
    super.onResume();
    resumed = true;
    MobclickAgent.onResume(this);
    new PageStatTracker().onPageStart(this);
  }

  protected void onStart() {
    Logger.debug(this.getClass().getSimpleName(), "onStart" + System.currentTimeMillis());
    super.onStart();
  }

  protected void onStop() {
    Logger.debug(this.getClass().getSimpleName(), "onStop" + System.currentTimeMillis());
    super.onStop();
  }

  protected void recorAppStartTime() {
    // Returns early when a record already exists, which keeps one insert per process.
    if (BaseAnalyticsActivity.mSoftUserTime != null) {
      return;
    }

    BaseAnalyticsActivity.mSoftUserTime =
        new UserSoftUseTime(System.currentTimeMillis()); // 记录进入软件时间
    SoftUseTimeRecorder.insert(EverStarApplication.getInstance(),
        mSoftUserTime);
  }

  /**
   * 为指定的Toolbar设置返回键点击监听
   *
   * @param toolbarId Toolbar的id
   */
  protected void setToolBar(@IdRes int toolbarId) {
    // The id must name a Toolbar in the current layout, since the result is cast and used without
    // a check.
    Toolbar toolbar = (Toolbar) findViewById(toolbarId);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }
}

/*
 * Turns the result of a live-class reservation request into dialogs, toasts and subclass
 * callbacks. onNext casts each emitted item to LiveReservation and passes it to handleReservation,
 * which branches on the ret code. On success the shared teachCastItem is marked signed in and
 * Ordered, an alarm dialog is offered, and onReserveSucceeded is called. The three known failure
 * codes each show their own dialog, any other code is toasted, and every failure ends in
 * onReserveFailed(ret). A transport error goes through onError instead, which toasts a network
 * message and calls onReserveFailed with an empty string.
 */
package com.tellenix.net.reservation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.enumerate.TeachCastStatus;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.widget.AlertDialogs;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.rx.SimpleSubscriber;
import com.sytatia.escode.R;

import java.util.Calendar;

public abstract class TeachCastReserveCallback extends SimpleSubscriber {
    /**
     * Codes are compared as strings with TextUtils.equals. A null ret therefore matches none of
     * them and falls through to the toast branch.
     */
    private static final String RET_SUCCESS = "200";
    private static final String RET_ERROR = "-1";
    /**
     * 已经预约了
     */
    private static final String RET_ALREADY_ORDERED = "8945";
    /**
     * 需要分享
     */
    private static final String RET_NEED_SHARE = "34685";
    /**
     * 需要购买
     */
    private static final String RET_NEED_BUY = "27847";
    /**
     * The item is held by reference and changed in place on success, so a list that shares the
     * same object sees the Ordered status without a reload.
     */
    private Activity activity;
    private TeachCastListBean.TeachCastItemBean teachCastItem;

    public TeachCastReserveCallback(@NonNull Activity activity, @NonNull TeachCastListBean.TeachCastItemBean teachCastItem) {
        this.activity = activity;
        this.teachCastItem = teachCastItem;
    }

    protected abstract void onReserveSucceeded();

    protected abstract void onReserveFailed(String ret);

    /**
     * Subclasses that override this must call super, because the status change, the dialogs and
     * both abstract hooks are all driven from here.
     */
    @CallSuper
    public void handleReservation(LiveReservation reservationBean) {
        String ret = reservationBean.getRet();
        if (TextUtils.equals(RET_SUCCESS, ret)) {
            teachCastItem.setSignin(1);
            teachCastItem.setTeachCastStatus(TeachCastStatus.Ordered);
            //预约成功
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage("预约成功,是否设置闹钟,提醒上课?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Calendar calendar = Calendar.getInstance();
                                // The alarm is placed five minutes (300000 ms) before the class
                                // starts. For example, a class starting at 10:00 gives a Calendar
                                // at 09:55, so EXTRA_HOUR is 9 and EXTRA_MINUTES is 55.
                                calendar.setTimeInMillis(teachCastItem.getStartTime() - 1000 * 60 * 5);
                                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                                intent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
                                intent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
                                intent.putExtra(AlarmClock.EXTRA_DAYS, calendar.get(Calendar.DAY_OF_YEAR));
                                intent.putExtra(AlarmClock.EXTRA_MESSAGE, "" + teachCastItem.getTitle());
                                intent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
                                // startActivity throws when no installed app handles
                                // ACTION_SET_ALARM. The catch keeps that from crashing the dialog
                                // click.
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            /*nothing to do*/
                        }
                    });
            builder.show();
            // AlertDialog.show does not block, so this hook runs at once, before the user has
            // answered the alarm question.
            onReserveSucceeded();
        } else {
            if (TextUtils.equals(RET_ALREADY_ORDERED, ret)) {

                AlertDialogs.show(activity, R.string.teachcast_had_order);

            } else if (TextUtils.equals(RET_NEED_SHARE, ret)) {

                AlertDialogs.show(activity, R.string.teachcast_need_share);

            } else if (TextUtils.equals(RET_NEED_BUY, ret)) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.teachcast_need_buy)
                        .setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String recommendEverstarPriceId = teachCastItem.getRecommendEverstarPriceId();
                                // A null or empty recommended price id sends the user to the main
                                // activity through a fixed URI. Otherwise the course shop guide
                                // opens for that id.
                                if (TextUtils.isEmpty(recommendEverstarPriceId)) {
                                    Main2Activity.launchWithUri(activity, Uri.parse(String.format("everstar://%s?page=%s", "SCZHONGYIZHULI", "MAIN_VIDEO")));
                                } else {
                                    CourseShopGuideActivity.start(activity, recommendEverstarPriceId);
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /*nothing to do*/
                            }
                        })
                        .show();
            } else {

                // The "" + ret concatenation turns a null code into the text "null" instead of
                // failing.
                ToastUtil.showText("" + ret, true);

            }
            // This runs for every non-success code right after its dialog or toast is shown, not
            // after the user dismisses it.
            onReserveFailed(ret);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtil.showRes(R.string.network_error, true);
        // An empty string stands in for the code here, since no server reply exists to supply one.
        onReserveFailed("");
    }

    @Override
    @CallSuper
    public void onNext(Object o) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // LiveReservation.
        handleReservation((LiveReservation) o);
    }
}

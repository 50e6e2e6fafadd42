package com.sytatia.genseelive;

import android.util.Log;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Carries the stores' change events to the room's views, on the main thread.
 */
public class RxBus {
    private static final String TAG = "RxBus";
    private static final RxBus instance = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Each event of the type (or a subclass) reaches onNext on the main thread.
     */
    public <T> Subscription toSubscriptionOnUiThread(Class<T> type, Action1<T> onNext) {
        return bus.ofType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "event handler failed", throwable);
                    }
                });
    }
}

package com.tellenix.util.rx;

import com.tellenix.util.Logger;

import rx.Subscriber;

/**
 * A Subscriber that ignores what its subclass does not override; errors are logged.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(getClass(), e);
    }

    @Override
    public void onNext(T t) {
    }
}

/*
 * Collects Cancelable requests and Rx Subscriptions in one list, so that cancelAll can stop all of
 * them at once. Every add method and alias puts its argument into the same list. Only Cancelables
 * can be removed individually.
 */
package com.tellenix.net;

import java.util.ArrayList;

import com.tellenix.interfaces.Cancelable;

import rx.Subscription;

/**
 * 请求追踪器
 */

public class RequestTracker {

    /**
     * Entries stay in the list after cancelAll, and duplicates are allowed.
     */
    private final ArrayList<Object> requests = new ArrayList<>();

    public void cancelAll() {
        // Each entry's state is checked first, so entries that are already cancelled or
        // unsubscribed are skipped, including on a second cancelAll.
        for (int i = 0; i < requests.size(); i++) {
            Object request = requests.get(i);
            if (request instanceof Cancelable) {
                if (!((Cancelable) request).isCancel()) {
                    ((Cancelable) request).cancel();
                }
            } else if (request instanceof Subscription) {
                if (!((Subscription) request).isUnsubscribed()) {
                    ((Subscription) request).unsubscribe();
                }
            }
        }
    }


    public void addRequest(Cancelable request) {
        requests.add(request);
    }

    public void addSubscription(Subscription subscription) {
        requests.add(subscription);
    }

    /**
     * The overload is chosen by the argument's static type.
     */
    public void add(Cancelable request) {
        addRequest(request);
    }

    public void add(Subscription subscription) {
        addSubscription(subscription);
    }

    public void addTask(Cancelable request) {
        addRequest(request);
    }

    public void addCancelable(Cancelable request) {
        addRequest(request);
    }

    public void removeRequest(Cancelable cancelable) {
        // ArrayList.remove deletes only the first equal entry, so a request added twice stays
        // tracked once.
        requests.remove(cancelable);
    }


}

/*
 * Dialog base class that holds one CompositeSubscription for requests the dialog starts, and
 * clears it when the fragment is destroyed.
 */
package com.tellenix.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 对话框基类: 关闭时取消其中的请求
 */
public class BaseDialogFragment extends DialogFragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public void show(FragmentManager fragmentManager) {
        // The class name serves as the fragment tag, so each subclass gets its own tag.
        show(fragmentManager, getClass().getName());
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes everything added so far and leaves the composite usable.
        subscriptions.clear();
        super.onDestroy();
    }
}

/*
 * Base for AsyncTask subclasses whose work may run long: startWork submits them to one shared
 * cached thread pool instead of AsyncTask's default executor, and Cancelable is mapped onto
 * AsyncTask's own cancel state.
 */
package com.tellenix.net.async;

import android.os.AsyncTask;
import android.support.annotation.Keep;

import com.tellenix.interfaces.Cancelable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 能在子线程执行长时间任务；
 */
@Keep
public abstract class InfiniteAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements Cancelable {

    /**
     * Shared by all subclasses; the cached pool creates threads on demand, so tasks run side by
     * side.
     */
    static final ExecutorService NEW_CACHED_THREAD_POOL = Executors.newCachedThreadPool();

    public InfiniteAsyncTask() {

    }

    @Override
    public void cancel() {
        // Passing false leaves a running doInBackground uninterrupted; only the cancelled state is
        // set.
        cancel(false);
    }

    @Override
    public boolean isCancel() {
        return isCancelled();
    }

    public InfiniteAsyncTask<Params, Progress, Result> startWork(Params... paramsArray) {
        executeOnExecutor(NEW_CACHED_THREAD_POOL, paramsArray);
        return this;
    }

}

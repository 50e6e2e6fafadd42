/*
 * call delegates to doSync, which delegates to doInBackground; subclasses override either step,
 * and the default result is null.
 */
package com.tellenix.net.task;

import java.util.concurrent.Callable;

/**
 * 同步任务的基类，子类实现其中一个步骤
 */
public abstract class BaseSyncTask implements Callable<Object> {

    @Override
    public Object call() {
        return doSync();
    }

    public Object doSync() {
        return doInBackground();
    }

    public Object doInBackground() {
        return null;
    }
}

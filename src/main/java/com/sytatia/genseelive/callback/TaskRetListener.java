/*
 * Adds a loading toggle and a finish signal to the SDK task-result callback.
 */
package com.sytatia.genseelive.callback;

import com.gensee.taskret.OnTaskRet;

public interface TaskRetListener extends OnTaskRet {
    public void setLoading(final boolean loading);

    public void onTaskFinished();
}

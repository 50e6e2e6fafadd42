/*
 * A no-op sync task: call simply returns the null that execute yields.
 */
package com.tellenix.net.task;

/**
 * 不执行任何操作的空Task
 */
public class EmptyTask extends BaseSyncTask {
    public Boolean execute() {
        return null;
    }

    @Override
    public Object call() {
        return execute();
    }
}

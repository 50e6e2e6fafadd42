package com.tellenix.net.task;

/**
 * 单次执行的网络任务
 */
public abstract class BaseTask extends BaseSyncTask {
}

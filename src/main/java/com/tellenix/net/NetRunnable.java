package com.tellenix.net;

/**
 * 在后台运行的网络任务（如 EverStarService 中的同步任务）
 */
public abstract class NetRunnable extends NumberListTask {
}

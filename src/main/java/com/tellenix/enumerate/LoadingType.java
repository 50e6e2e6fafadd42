/*
 * How a list load was triggered: first load, refresh or loading more.
 */
package com.tellenix.enumerate;

/**
 * 列表加载方式
 */
public enum LoadingType {
    FirstLoading,
    Refreshing,
    LoadingMore
}

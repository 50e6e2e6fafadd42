/*
 * Outcome of loading a page: success or error.
 */
package com.tellenix.enumerate;

/**
 * 页面加载结果
 */
public enum PageStatus {
    Success,
    Error
}

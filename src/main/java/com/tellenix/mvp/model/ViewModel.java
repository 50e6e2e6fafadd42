/*
 * Data model of a list page; getItems returns its raw-typed items.
 */
package com.tellenix.mvp.model;

import java.util.List;

/**
 * 列表页面的数据模型
 */
public interface ViewModel {
    List getItems();
}

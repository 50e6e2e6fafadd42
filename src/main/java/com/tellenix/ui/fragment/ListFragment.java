package com.tellenix.ui.fragment;

import com.tellenix.ui.fragment.base.BaseFragment;

/**
 * 显示一个列表的页面
 */
public class ListFragment extends BaseFragment {
}

package com.tellenix.mvp.base;

import android.support.v4.app.Fragment;

/**
 * 支持库Fragment的基类
 */
public class SupportFragment extends Fragment {
}

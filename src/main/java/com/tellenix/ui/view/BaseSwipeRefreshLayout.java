/*
 * Swipe-refresh layout whose optional interceptor can veto interception: when it returns true, the
 * layout does not intercept and the event stays with the children.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新布局: 设置了拦截器时,由拦截器决定是否拦截触摸事件
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    private TouchInterceptor touchInterceptor;

    public BaseSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Otherwise, including when no interceptor is set, the normal SwipeRefreshLayout decision
        // applies.
        if (touchInterceptor != null && touchInterceptor.onInterceptTouchEvent(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface TouchInterceptor {
        boolean onInterceptTouchEvent(MotionEvent event);
    }
}

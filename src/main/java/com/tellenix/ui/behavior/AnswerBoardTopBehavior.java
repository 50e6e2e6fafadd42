/*
 * Positions a scrolling view directly under the first child of the CoordinatorLayout and moves it
 * up by nested scrolling until it sits under that header's first child, the bar. The offset runs
 * from minOffset (fully pushed up) to 0 (fully expanded). onNestedPreScroll spends upward scroll
 * on moving the view before the list scrolls, and onNestedScroll spends downward scroll the list
 * could not use on moving it back. moveBy applies each change, and onLayoutChild reapplies the
 * stored offset after every layout. The listener hears only changes that actually moved the view.
 */
package com.tellenix.ui.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 答疑板的滚动区域: 放在页头(CoordinatorLayout的第一个子View)下面;向上滚动时先把自己推到页头的标题栏
 * (页头的第一个子View)下面,向下滚到顶时再放回来.偏移量(0为完全展开,负数为上推的距离)变化时通知监听者.
 */
public class AnswerBoardTopBehavior extends CoordinatorLayout.Behavior<View> {

    private OnOffsetChangeListener onOffsetChangeListener;
    /**
     * Always within [minOffset, 0]; it is kept here so that a relayout does not lose the position.
     */
    private int offset;

    /**
     * The (Context, AttributeSet) constructor lets the behavior be named in a layout's
     * layout_behavior attribute.
     */
    public AnswerBoardTopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOffsetChangeListener(OnOffsetChangeListener onOffsetChangeListener) {
        this.onOffsetChangeListener = onOffsetChangeListener;
    }

    private static View header(CoordinatorLayout parent) {
        return parent.getChildAt(0);
    }

    /** 完全收起时的偏移量: 页头高度减去标题栏高度 */
    private static int minOffset(CoordinatorLayout parent) {
        View header = header(parent);
        // If the header is not a ViewGroup or has no children, the header itself serves as the
        // bar, which makes minOffset 0 and the view cannot move.
        View bar = header instanceof ViewGroup && ((ViewGroup) header).getChildCount() > 0
                ? ((ViewGroup) header).getChildAt(0) : header;
        // Example: a 300px header with a 100px bar gives -200; before layout both heights are 0,
        // so the result is 0 and no movement happens.
        return bar.getHeight() - header.getHeight();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        View header = header(parent);
        View bar = header instanceof ViewGroup && ((ViewGroup) header).getChildCount() > 0
                ? ((ViewGroup) header).getChildAt(0) : header;
        // The child is measured exactly to the space below the bar, e.g. 1000 - 100 = 900px, so
        // that it fills the screen when fully pushed up.
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - bar.getMeasuredHeight();
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY), 0);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Layout resets any offsetTopAndBottom shift, so the stored offset is added to the
        // header's bottom again here.
        int top = header(parent).getBottom() + offset;
        child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted; horizontal ones reach neither scroll
        // callback.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 向上滚动: 先收起页头
        if (dy > 0) {
            // The amount moved is reported as consumed so the list scrolls only by the remainder;
            // e.g. at offset -180 with a minimum of -200, dy 50 moves 20 and leaves 30 for the
            // list.
            consumed[1] = moveBy(coordinatorLayout, child, -dy);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // 列表已到顶还在向下滚动: 展开页头
        if (dyUnconsumed < 0) {
            // The returned amount is not needed here because there is no later consumer to inform.
            moveBy(coordinatorLayout, child, -dyUnconsumed);
        }
    }

    /** 移动并返回实际移动的距离(向上为正) */
    private int moveBy(CoordinatorLayout parent, View child, int delta) {
        // The new offset is clamped to [minOffset, 0]; e.g. offset 0 with delta -50 becomes -50,
        // and the view shifts by -50.
        int newOffset = Math.max(minOffset(parent), Math.min(0, offset + delta));
        int moved = newOffset - offset;
        if (moved != 0) {
            offset = newOffset;
            ViewCompat.offsetTopAndBottom(child, moved);
            if (onOffsetChangeListener != null) {
                onOffsetChangeListener.onOffsetChanged(offset);
            }
        }
        return -moved;
    }

    public interface OnOffsetChangeListener {
        void onOffsetChanged(int offset);
    }
}

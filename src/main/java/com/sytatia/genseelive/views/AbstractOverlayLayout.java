/*
 * Abstract FrameLayout that builds its single child during construction. Every constructor chains
 * to the three-argument one, which calls initLayout. Subclasses supply the child through
 * createContentView and may react in onContentAdded. Both hooks run from the superclass
 * constructor, before the subclass's own field initializers, so they cannot rely on subclass
 * fields.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 承载内容View的抽象容器
 */

public abstract class AbstractOverlayLayout extends FrameLayout {

    public AbstractOverlayLayout(Context context) {
        this(context, null);
    }

    /**
     * AbstractOverlayLayout
     *
     * @param context
     * @param attrs
     */
    public AbstractOverlayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * AbstractOverlayLayout
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public AbstractOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so the content view exists as soon as the layout is
        // created.
        initLayout(context);
    }

    /**
     * 移除所有子View,并铺满添加内容View
     *
     * @param context
     */
    protected void initLayout(Context context) {
        // Clearing the old children first means calling initLayout again still leaves exactly one
        // content view.
        removeAllViews();
        View content = createContentView(context);
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Called only after the view is attached, so the hook can look up children inside it.
        onContentAdded(content);

    }

    /**
     * 内容View添加后回调
     *
     * @param content
     */
    protected void onContentAdded(View content) {

    }

    /**
     * 创建内容View
     *
     * @param context
     * @return
     */
    protected abstract View createContentView(Context context);

}

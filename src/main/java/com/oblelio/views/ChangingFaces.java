/*
 * Keeps one View per ViewStatus in an EnumMap and shows one of them at a time. After inflation,
 * the first child from the layout becomes the SuccessView. Every other face is built lazily by
 * getView as a centered vertical LinearLayout holding an optional spinner and a message, and is
 * added as a hidden full-size child. setViewStatus makes the requested face visible and hides the
 * others built so far; the show methods are shortcuts for it. Taps on the error and network-error
 * faces go to the OnErrorReloadListener unless setMessage installs another click listener.
 */
package com.oblelio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblelio.views.interfaces.OnErrorReloadListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one face at a time: the content given in the layout (SuccessView), or a loading, empty,
 * error, network error or blank (CustomView1) face. Tapping the error faces asks the reload
 * listener to load again.
 */
public class ChangingFaces extends FrameLayout {
    /**
     * Holds only the faces built so far; a status with no entry has no view yet.
     */
    private final Map<ViewStatus, View> mViews = new EnumMap<>(ViewStatus.class);
    /**
     * Starts as SuccessView before any face is switched, and getCurrentViewStatus reports this
     * name.
     */
    private ViewStatus mCurrentViewStatus = ViewStatus.SuccessView;
    private OnErrorReloadListener mOnErrorReloadListener;

    public ChangingFaces(Context context) {
        super(context);
    }

    public ChangingFaces(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangingFaces(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no child in the layout, SuccessView gets no content here, and getView later builds
        // an empty face for it.
        if (getChildCount() > 0) {
            mViews.put(ViewStatus.SuccessView, getChildAt(0));
        }
    }

    /**
     * SuccessView and CustomView1 get null text, which leaves their built faces blank.
     */
    private static String defaultMessage(ViewStatus status) {
        switch (status) {
            case LoadingView:
                return "加载中...";
            case EmptyView:
                return "暂无数据";
            case ErrorView:
                return "加载失败，点击重试";
            case NetErrorView:
                return "网络连接失败，点击重试";
            default:
                return null;
        }
    }

    /**
     * Made on first use, except the content from the layout.
     */
    public View getView(final ViewStatus status) {
        View view = mViews.get(status);
        if (view == null) {
            LinearLayout face = new LinearLayout(getContext());
            face.setOrientation(LinearLayout.VERTICAL);
            face.setGravity(Gravity.CENTER);
            // Only the loading face gets a spinner, placed above the message.
            if (status == ViewStatus.LoadingView) {
                face.addView(new ProgressBar(getContext()));
            }
            TextView message = new TextView(getContext());
            message.setGravity(Gravity.CENTER);
            message.setText(defaultMessage(status));
            face.addView(message);
            if (status == ViewStatus.ErrorView || status == ViewStatus.NetErrorView) {
                face.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, not when the face is built, so one set
                        // later still applies.
                        if (mOnErrorReloadListener != null) {
                            mOnErrorReloadListener.onReload(status);
                        }
                    }
                });
            }
            // Added hidden, so building a face never changes what is shown; only setViewStatus
            // decides visibility.
            face.setVisibility(GONE);
            addView(face, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mViews.put(status, face);
            view = face;
        }
        return view;
    }

    public void setViewStatus(ViewStatus status) {
        View shown = getView(status);
        for (View view : mViews.values()) {
            // Compares by identity, so just the requested face ends up visible.
            view.setVisibility(view == shown ? VISIBLE : GONE);
        }
        mCurrentViewStatus = status;
    }

    /**
     * @return the name of the face shown
     */
    public String getCurrentViewStatus() {
        return mCurrentViewStatus.name();
    }

    /**
     * Sets the text of a face other than the content; a click listener, when given, replaces the
     * reload on tap.
     */
    public void setMessage(ViewStatus status, String message, OnClickListener onClickListener) {
        View view = getView(status);
        if (view instanceof LinearLayout) {
            LinearLayout face = (LinearLayout) view;
            ((TextView) face.getChildAt(face.getChildCount() - 1)).setText(message);
            if (onClickListener != null) {
                // A null listener keeps the existing one, so an error face still reloads after its
                // text changes.
                face.setOnClickListener(onClickListener);
            }
        }
    }

    public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
        mOnErrorReloadListener = onErrorReloadListener;
    }

    public void showLoadingView() {
        setViewStatus(ViewStatus.LoadingView);
    }

    public void showContentView() {
        setViewStatus(ViewStatus.SuccessView);
    }

    public void showEmptyView() {
        setViewStatus(ViewStatus.EmptyView);
    }

    public void showErrorView() {
        setViewStatus(ViewStatus.ErrorView);
    }

    public void showNetErrorView() {
        setViewStatus(ViewStatus.NetErrorView);
    }
}

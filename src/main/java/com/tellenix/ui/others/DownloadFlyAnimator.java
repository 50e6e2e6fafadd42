/*
 * Animates a temporary copy of an image flying from its source view to a target view inside a
 * RelativeLayout, fading as it goes. The copy is removed when the animation ends.
 */
package com.tellenix.ui.others;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 加入下载时, 一个下载图标的副本从视频行飞向下载管理入口
 */
public class DownloadFlyAnimator {

    private final RelativeLayout rootLayout;
    private final View target;
    private AnimatorSet running;

    public DownloadFlyAnimator(RelativeLayout rootLayout, View target) {
        this.rootLayout = rootLayout;
        this.target = target;
    }

    public void start(ImageView from) {
        int[] root = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        // Window coordinates become relative to rootLayout by subtracting its own window position;
        // e.g. root at y 100 and source at y 500 give a start y of 400.
        rootLayout.getLocationInWindow(root);
        from.getLocationInWindow(start);
        target.getLocationInWindow(end);
        final ImageView flying = new ImageView(rootLayout.getContext());
        flying.setImageDrawable(from.getDrawable());
        // A size of at least 1 pixel keeps the copy laid out even when the source has not been
        // measured.
        rootLayout.addView(flying, new ViewGroup.LayoutParams(Math.max(from.getWidth(), 1), Math.max(from.getHeight(), 1)));
        flying.setX(start[0] - root[0]);
        flying.setY(start[1] - root[1]);
        running = new AnimatorSet();
        // The copy's left edge ends at the target's horizontal center and its top at the target's
        // top.
        running.playTogether(ObjectAnimator.ofFloat(flying, "x", start[0] - root[0], end[0] - root[0] + target.getWidth() / 2f),
                ObjectAnimator.ofFloat(flying, "y", start[1] - root[1], end[1] - root[1]),
                ObjectAnimator.ofFloat(flying, "alpha", 1f, 0.2f));
        running.setDuration(500);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(flying);
            }
        });
        running.start();
    }

    /**
     * Only the latest set is kept, so this cancels just that one; cancelling still runs
     * onAnimationEnd, which removes its copy.
     */
    public void release() {
        if (running != null) {
            running.cancel();
        }
    }
}

/*
 * Lets a floating action button slide out of view in step with an AppBarLayout in the same
 * CoordinatorLayout. The constructor reads the theme's action bar size once. layoutDependsOn adds
 * the app bar as a dependency. Each time the app bar moves, onDependentViewChanged offsets the
 * button vertically in proportion to how far the bar has moved against that height.
 */
package com.tellenix.ui.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.sytatia.escode.R;

public class SrollAwareFABBehaviorDepend extends FloatingActionButton.Behavior {

    /**
     * Action bar height in pixels, taken from the theme; app bar travel of this distance maps to
     * fully hiding the button.
     */
    private int toolbarHeight;

    public SrollAwareFABBehaviorDepend(Context context, AttributeSet attrs) {
        super();
        toolbarHeight = getActionBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        // Resolves actionBarSize against the context's theme; getDimension falls back to 0 when it
        // is unset, and the int cast truncates any fraction.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int actionBarHeight = (int) ta.getDimension(0, 0);
        ta.recycle();
        return actionBarHeight;
    }

    public boolean dependsOnAppBar(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Keeps the base behaviour's dependencies and also reacts to any AppBarLayout.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependsOnAppBar(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean _supre = super.onDependentViewChanged(parent, child, dependency);
        if (dependency instanceof AppBarLayout) {
            // The button's height plus its bottom margin is the distance that pushes it fully
            // below its resting place. E.g. a 56 px height and 16 px margin give 72; an app bar at
            // y = -28 with a 56 px toolbar gives ty = -72 * (-0.5) = 36, moving the button halfway
            // down.
            int fl = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin + child.getHeight();
            float ty = -fl * (dependency.getY() / toolbarHeight);
            child.setTranslationY(ty);
        }
        return _supre;
    }
}

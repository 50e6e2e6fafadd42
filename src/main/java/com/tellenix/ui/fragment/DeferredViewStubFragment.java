/*
 * Delays inflating a subclass layout until the fragment both has a view and is visible to the
 * user, which suits pages in a ViewPager. onCreateView returns a FrameLayout holding a
 * ViewStubCompat. The stub is inflated once, by whichever of onCreateView or setUserVisibleHint
 * finds both conditions true, and the inflated view is then passed to onViewInflated.
 */
package com.tellenix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellenix.ui.fragment.base.BaseFragment;

public abstract class DeferredViewStubFragment extends BaseFragment {
    private ViewStubCompat viewStub;
    private View contentView;

    private boolean viewCreated = false;
    private boolean userVisible = false;
    private boolean inflated = false;

    @SuppressLint("RestrictedApi")
    private void inflateOnce() {
        // The flag is set before inflating, and a ViewStub can be inflated only once, so later
        // visibility changes never inflate it again.
        if (!inflated) {
            inflated = true;
            onViewInflated(viewStub.inflate());
        }
    }

    @SuppressLint("RestrictedApi")
    private View createPlaceholder() {
        FrameLayout viewGroup = new FrameLayout(getContext());
        viewStub = new ViewStubCompat(getContext(), null);
        viewStub.setLayoutResource(getLayoutResId());
        viewGroup.addView(viewStub, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewGroup;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void onViewInflated(View inflatedView);

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        // The placeholder is kept across onDestroyView, so a recreated view returns the same
        // container, whether or not it has already been inflated.
        if (contentView != null) {
            viewCreated = true;
            return contentView;
        }

        contentView = createPlaceholder();
        viewCreated = true;

        if (userVisible) {
            inflateOnce();
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a visibility hint arriving while there is no view only records
        // userVisible.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && viewCreated) {
            inflateOnce();
        }
    }
}

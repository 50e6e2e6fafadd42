/*
 * Tracks the registered player views in insertion order and which one holds focus. Moving focus
 * asks the old view for its state with onPlayerFocusWillLose and hands that state to the new view
 * only when both share a host page id. requestFocusLost gives focus to the earliest remaining
 * view, or asks the host page to close when none remain, and clearTargetHostPlayerView drops every
 * view of a destroyed page.
 */
package com.oblelio.cvplayer;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblelio.cvplayer.interfaces.ILifeAble;
import com.oblelio.cvplayer.interfaces.IPlayerHostPage;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * when iPlayerView change
 * bus the change , including focus and view state hand over
 */

public class CVPlayerViewManager implements ILifeAble {

    /**
     * Insertion order makes the first element in iteration the earliest registered view still
     * present, which is the one that receives focus after a removal.
     */
    private final Set<IPlayerView> mIPlayerViewSet = new LinkedHashSet<>();
    private volatile IPlayerView mCurrentPlayerView;


    private void addIPlayerView(@NonNull IPlayerView iPlayerView) {
        if (!mIPlayerViewSet.contains(iPlayerView)) {
            mIPlayerViewSet.add(iPlayerView);
        }
    }

    private void removeIPlayerView(IPlayerView iPlayerView) {
        if (iPlayerView != null) {
            mIPlayerViewSet.remove(iPlayerView);
        }
    }


    IPlayerView getCurrentPlayerView() {
        return mCurrentPlayerView;
    }

    /**
     * set the specified player view
     *
     * @param iPlayerView iPlayerView
     */
    public void setCurrentPlayerView(@NonNull IPlayerView iPlayerView) {
        IPlayerView oldPlayerView = mCurrentPlayerView;
        addIPlayerView(iPlayerView);
        // Setting the view that is already current changes nothing beyond ensuring it is
        // registered.
        if (oldPlayerView != iPlayerView) {
            if (oldPlayerView != null) {
                AbstractPlayerView.PlayerViewState playerViewState = oldPlayerView.onPlayerFocusWillLose();
                oldPlayerView.onPlayerFocusChange(false);
                // hand the view state over when both views belong to the same host page
                if (TextUtils.equals(oldPlayerView.getPlayerHost().getPlayerHostPageId(),
                        iPlayerView.getPlayerHost().getPlayerHostPageId())) {
                    // For example, two views on the same page id hand over the state returned by
                    // onPlayerFocusWillLose; a view on another page starts without it.
                    iPlayerView.onPlayerFocusWillGain(playerViewState);
                }
            }
            mCurrentPlayerView = iPlayerView;
            iPlayerView.onPlayerFocusChange(true);

        }
    }

    void clearTargetHostPlayerView(IPlayerHostPage targetHostPage) {

        Iterator<IPlayerView> iPlayerViewIterator = mIPlayerViewSet.iterator();
        while (iPlayerViewIterator.hasNext()) {
            if (TextUtils.equals(iPlayerViewIterator.next().getPlayerHost().getPlayerHostPageId(), targetHostPage.getPlayerHostPageId())) {
                iPlayerViewIterator.remove();
            }
        }

        // A current view of the destroyed page is let go, so focus changes don't reach it. Only
        // the first remaining view is taken.
        if (mCurrentPlayerView != null && !mIPlayerViewSet.contains(mCurrentPlayerView)) {
            mCurrentPlayerView = null;
        }
        // Even if the current view survived, focus moves to the first remaining view when that is
        // a different view; with no views left, nothing has focus.
        for (IPlayerView iPlayerView : mIPlayerViewSet) {
            setCurrentPlayerView(iPlayerView);
            break;
        }
    }

    /**
     * @param iPlayerView iPlayerView
     * @return if the next player view is in the same host page
     */
    public boolean requestFocusLost(@NonNull IPlayerView iPlayerView) {
        // The view being released is removed from the set, so it can never be chosen as its own
        // successor.
        AbstractPlayerView.PlayerViewState state = iPlayerView.onPlayerFocusWillLose();
        iPlayerView.onPlayerFocusChange(false);
        removeIPlayerView(iPlayerView);
        if (mIPlayerViewSet.isEmpty()) {
            // With no view left, the host page is asked to close, and false is returned.
            iPlayerView.getPlayerHost().onCloseHostPageButtonClick();
            return false;
        }

        Iterator<IPlayerView> iPlayerViewIterator = mIPlayerViewSet.iterator();

        IPlayerView iPlayerViewFirst = iPlayerViewIterator.next();


        boolean isInTheNeighborHoodHostPage = false;
        if (TextUtils.equals(iPlayerView.getPlayerHost().getPlayerHostPageId(), iPlayerViewFirst.getPlayerHost().getPlayerHostPageId())) {
            iPlayerViewFirst.onPlayerFocusWillGain(state);
            isInTheNeighborHoodHostPage = true;
        }
        // Focus is assigned directly rather than through setCurrentPlayerView, so the previous
        // current view gets no further callbacks here.
        mCurrentPlayerView = iPlayerViewFirst;
        iPlayerViewFirst.onPlayerFocusChange(true);
        return isInTheNeighborHoodHostPage;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Forgets all views and the focus, leaving the manager empty.
        mIPlayerViewSet.clear();
        mCurrentPlayerView = null;
    }
}

/*
 * Base for the room's fragments. getRoomView casts the host activity to LiveViews.RoomView, so a
 * subclass must be attached to such an activity. onViewReady and onViewGone do nothing here and
 * are left for subclasses to override.
 */
package com.sytatia.genseelive.fragment;

import android.support.v4.app.Fragment;

import com.sytatia.genseelive.callback.LiveViews;

public abstract class BaseFragment extends Fragment implements LiveViews.Presenter {

    public BaseFragment() {
    }

    @Override
    public LiveViews.RoomView getRoomView() {
        return ((LiveViews.RoomView) getActivity());
    }


    @Override
    public void onViewReady() {

    }

    @Override
    public void onViewGone() {

    }
}

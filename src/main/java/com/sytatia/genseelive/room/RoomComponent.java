/*
 * Wraps RtComp with the Context and Callback given to its constructor. Its refresh, from
 * Refreshable, sets the callback to null.
 */
package com.sytatia.genseelive.room;

import android.content.Context;

import com.gensee.net.RtComp;
import com.sytatia.genseelive.callback.Refreshable;

public class RoomComponent extends RtComp implements Refreshable{

    public RoomComponent(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public void refresh() {
        setCallback(null);
    }
}

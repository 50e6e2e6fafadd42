package com.sytatia.live.action;

import com.sytatia.action.Action;

/**
 * A video, document or view-control action for VideoDocManager.
 */
public class RoomMediaEvent extends Action {

    public RoomMediaEvent(String type, Object data) {
        super(type, data);
    }
}

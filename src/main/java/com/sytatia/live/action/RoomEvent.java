package com.sytatia.live.action;

import com.sytatia.action.Action;

/**
 * A room, lifecycle or menu action for RoomStateManager, with the code, title and message its
 * dialogs and toasts show.
 */
public class RoomEvent extends Action {
    public int code;
    public String title;
    public String message;

    public RoomEvent(String type, Object data) {
        super(type, data);
    }
}

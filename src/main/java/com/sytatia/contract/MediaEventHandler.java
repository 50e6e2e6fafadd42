package com.sytatia.contract;

import com.sytatia.live.action.RoomMediaEvent;

/**
 * The media counterpart of NamedBase: a converter for one RoomMediaEvent type, fixed at construction.
 */
public abstract class MediaEventHandler extends SingleKeyHandler<RoomMediaEvent> {
    private final String name;

    public MediaEventHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}

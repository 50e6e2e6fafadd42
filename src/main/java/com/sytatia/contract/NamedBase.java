/*
 * RoomEvent handler base whose getName returns the name given to its constructor.
 */
package com.sytatia.contract;

import com.sytatia.live.action.RoomEvent;

public abstract class NamedBase extends SingleKeyHandler<RoomEvent> {

    private String name;

    public NamedBase(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}

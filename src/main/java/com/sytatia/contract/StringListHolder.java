/*
 * RoomEvent handler base whose names are copied from the constructor's list into a public, mutable
 * list.
 */
package com.sytatia.contract;

import com.sytatia.live.action.RoomEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class StringListHolder extends MultiKeyHandler<RoomEvent> {
    public List<String> items = new ArrayList<>();

    public StringListHolder(List<String> keys) {
        items.addAll(keys);
    }

    /**
     * Returns the same list object as items, so changes made through either are seen by every
     * caller.
     */
    @Override
    public List<String> getNames() {
        return items;
    }
}

/*
 * Event that bundles other events into one flat list. of and add unpack composites, so a nested
 * composite contributes its children instead of itself.
 */
package com.sytatia.event;

import java.util.ArrayList;
import java.util.List;

public class CompositeStoreChangeEvent extends StoreChangeEvent {

    private List<StoreChangeEvent> events = new ArrayList<>();

    protected CompositeStoreChangeEvent() {

    }

    /**
     * A null or empty argument array yields an empty composite; for example of(a, of(b, c)) gives
     * events [a, b, c].
     */
    public static CompositeStoreChangeEvent of(StoreChangeEvent... events) {
        CompositeStoreChangeEvent compositeEvent = new CompositeStoreChangeEvent();
        if (events != null && events.length > 0) {
            for (StoreChangeEvent event : events) {
                compositeEvent.add(event);
            }
        }

        return compositeEvent;
    }

    /**
     * Returns the live list, so callers' changes affect this composite.
     */
    public List<StoreChangeEvent> getEvents() {
        return events;
    }

    public void add(StoreChangeEvent event) {
        // A null event is not a composite, so it is appended as-is.
        if (event instanceof CompositeStoreChangeEvent) {
            List<StoreChangeEvent> otherEvents = ((CompositeStoreChangeEvent) event).getEvents();
            if (!otherEvents.isEmpty())
                events.addAll(otherEvents);
        } else {
            events.add(event);
        }
    }

    @Override
    public String toString() {
        return "CompositeStoreChangeEvent{" +
                "mStoreChangeEventList=" + events +
                '}';
    }


}

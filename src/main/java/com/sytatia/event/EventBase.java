/*
 * Base for the concrete events; the one-argument constructor stores its argument in the inherited
 * data field.
 */
package com.sytatia.event;

public class EventBase extends StoreChangeEvent {
    public int code2;

    public EventBase() {
    }

    public EventBase(Object _object) {
        super();
        data = _object;
    }

    public interface EventCodes {
        int CODE_SUCCESS = 100;
        int CODE_FAILURE = 101;
    }
}

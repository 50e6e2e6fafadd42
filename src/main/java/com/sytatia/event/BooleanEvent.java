/*
 * Event carrying one public boolean, enabled, set at construction.
 */
package com.sytatia.event;

public class BooleanEvent extends EventBase {

    public boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

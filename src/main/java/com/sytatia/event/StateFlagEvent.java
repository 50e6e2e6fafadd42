/*
 * Event holding a package-private enabled flag, read through isEnabled.
 */
package com.sytatia.event;

public class StateFlagEvent extends EventBase {
    boolean enabled;

    public StateFlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Event with two public booleans, ended and enabled, both default false.
 */
package com.sytatia.event;

public class DualFlagEvent extends EventBase {
    public boolean ended;
    public boolean enabled;
}

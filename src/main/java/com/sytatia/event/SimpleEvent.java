/*
 * EventBase subclass that adds no fields of its own.
 */
package com.sytatia.event;

public class SimpleEvent extends EventBase {
}

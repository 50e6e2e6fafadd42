/*
 * Abstract root of the event types, holding public mutable data, code, message and actionWhat
 * fields, all printed by toString.
 */
package com.sytatia.event;

public abstract class StoreChangeEvent {
    public Object data;
    public int code;
    public String message;
    public String actionWhat;

    @Override
    public String toString() {
        return "StoreChangeEvent{" +
                "actionWhat='" + actionWhat + '\'' +
                ", data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

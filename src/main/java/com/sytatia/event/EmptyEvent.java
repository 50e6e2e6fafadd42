package com.sytatia.event;

/**
 * 不携带数据的事件。
 */
public class EmptyEvent extends EventBase {
}

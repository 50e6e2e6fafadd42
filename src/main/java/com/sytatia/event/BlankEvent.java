package com.sytatia.event;

/**
 * 不携带数据的事件。
 */
public class BlankEvent extends EventBase {
}

package com.sytatia.live.event;

import com.sytatia.event.EventBase;

/**
 * The user asked to share the live.
 */
public class ShareEvent extends EventBase {
}

package com.sytatia.live.event;

import com.sytatia.event.EventBase;

/**
 * Upload the room's diagnostic log.
 */
public class UploadLogEvent extends EventBase {
}

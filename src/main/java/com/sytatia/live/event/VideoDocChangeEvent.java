package com.sytatia.live.event;

import com.sytatia.event.EventBase;

/**
 * The video or document state changed; the room layout is redone.
 */
public class VideoDocChangeEvent extends EventBase {
}

package com.sytatia.live.event;

/**
 * Posted by the stores when the room's video, documents or state change, so the layout refreshes.
 */
public class RefreshEvent extends VideoDocChangeEvent {
}

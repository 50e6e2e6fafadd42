package com.sytatia.live.event;

/**
 * The user sent an error report from the menu; it is uploaded as the room's log.
 */
public class ErrorReportEvent extends UploadLogEvent {
}

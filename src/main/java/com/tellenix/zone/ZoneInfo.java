package com.tellenix.zone;

/**
 * A zone groups answers and progress records: a chapter id, a test id or another key of a mode.
 */
public interface ZoneInfo {
    String getZoneId();
}

/*
 * Read-only view of a stored playback record: position, duration, max watch position and
 * completion.
 */
package com.oblelio.cvplayer.interfaces;

public interface ICVPlayerInfoRecord {
    long getCurrentPosition();

    long getDuration();

    long getMaxWatchPosition();

    boolean isCompleted();
}

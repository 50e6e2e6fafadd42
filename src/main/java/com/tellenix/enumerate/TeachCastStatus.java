/*
 * Live course states, from not booked to playback ready.
 */
package com.tellenix.enumerate;

/**
 * 直播课的状态
 */
public enum TeachCastStatus {
    NotOrder,
    Ordered,
    Living,
    PlayBackPreparing,
    PlayBackReady
}

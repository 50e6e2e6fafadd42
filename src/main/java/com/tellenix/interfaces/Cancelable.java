package com.tellenix.interfaces;

/**
 * Work that can be cancelled, e.g. when its screen is destroyed.
 */
public interface Cancelable {
    void cancel();

    boolean isCancel();
}

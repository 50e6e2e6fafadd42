/*
 * Single-method contract for any object that can be told to refresh itself.
 */
package com.sytatia.genseelive.callback;

public interface Refreshable {
    public void refresh();
}

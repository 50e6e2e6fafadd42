/*
 * Turns a possibly null Integer into an int, using defValue when it is null.
 */
package com.tellenix.util;

public class NumberUtils {

    public static int valueOrDefault(Integer value, int defValue) {
        return value == null ? defValue : value;
    }
}

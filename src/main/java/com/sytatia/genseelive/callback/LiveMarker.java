/*
 * Empty marker interface that declares no methods, so implementing it only tags a type.
 */
package com.sytatia.genseelive.callback;

public interface LiveMarker {
}

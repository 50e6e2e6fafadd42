/*
 * Contract for turning an action of type T into a StoreChangeEvent.
 */
package com.sytatia.contract;

import com.sytatia.action.Action;
import com.sytatia.event.StoreChangeEvent;

public interface EventConverter<T extends Action> {

    StoreChangeEvent convert(T action);
}

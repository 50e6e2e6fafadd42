/*
 * Converter contract that additionally exposes a single string name.
 */
package com.sytatia.contract;

import com.sytatia.action.Action;

public interface NamedConverter<T extends Action> extends EventConverter<T> {
    String getName();
}

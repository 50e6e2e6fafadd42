/*
 * Converter contract that additionally exposes a list of string names.
 */
package com.sytatia.contract;

import com.sytatia.action.Action;

import java.util.List;

public interface ListConverter<T extends Action> extends EventConverter<T> {
    List<String> getNames();
}

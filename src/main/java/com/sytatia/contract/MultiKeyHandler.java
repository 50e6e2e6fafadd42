package com.sytatia.contract;

import com.sytatia.action.Action;

/**
 * A converter for every action type that getNames returns.
 */
public abstract class MultiKeyHandler<T extends Action> implements ListConverter<T> {
}

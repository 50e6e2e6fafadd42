package com.sytatia.contract;

import com.sytatia.action.Action;

/**
 * A converter for the one action type that getName returns.
 */
public abstract class SingleKeyHandler<T extends Action> implements NamedConverter<T> {
}

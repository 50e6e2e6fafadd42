package com.sytatia.action;

/**
 * Something that happened, named by its type; stores pick their converter by that name.
 */
public abstract class Action {
    private final String type;
    private final Object data;

    protected Action(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

// Stand-in for the live-class SDK's room publish state (com.gensee.routine.State).
package com.gensee.routine;

public enum State {
    S_NONE(0), S_RUNNING(1), S_STOPPED(2), S_PAUSED(3);

    private final int value;

    State(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

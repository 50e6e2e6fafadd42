/*
 * Event for a transition between two routine states; the constructor also fills the inherited
 * actionWhat and message.
 */
package com.sytatia.event;

import com.gensee.routine.State;

public class StateChangeEvent extends EventBase {
    public State toState;
    public State fromState;

    public StateChangeEvent(String actionWhat, String message, State from,State to) {
        this.actionWhat = actionWhat;
        this.message = message;
        toState=to;
        fromState=from;
    }
}

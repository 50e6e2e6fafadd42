/*
 * Event carrying an Integer and String pair, readable through getPair.
 */
package com.sytatia.event;

import android.util.Pair;

public class PairEvent extends EventBase {

    private Pair<Integer, String> pair;

    public PairEvent(Pair<Integer, String> pair) {
        this.pair = pair;
    }

    public Pair<Integer, String> getPair() {
        return pair;
    }
}

package com.google.firebase.messaging;

/**
 * Stand-in for a minified outside holder: it keeps one object in o. The widget reads the
 * work manager's serial executor from it; the network callback forwards b(), the value held.
 */
public class y_2 {
    public Object o;

    public y_2(Object o) {
        this.o = o;
    }

    public Object b() {
        return o;
    }
}

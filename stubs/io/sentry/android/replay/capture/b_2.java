// Stand-in for a minified Sentry replay task; kind 3 tells a property's listener of a change.
package io.sentry.android.replay.capture;

import java.util.function.BiConsumer;

public class b_2 {
    public final Object oldValue;
    public final Object newValue;
    public final Object d;
    public final int kind;

    public b_2(Object oldValue, Object newValue, Object d, int kind) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.d = d;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    public Object invoke() {
        if (d != null) ((BiConsumer<Object, Object>) d).accept(oldValue, newValue);
        return null;
    }
}

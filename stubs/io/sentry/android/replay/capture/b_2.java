// Stand-in for a minified Sentry replay task; kind 3 tells a property's listener of a change.
package io.sentry.android.replay.capture;

import java.util.function.BiConsumer;

public class b_2 {
    private final Object oldValue;
    private final Object newValue;
    private final BiConsumer<Object, Object> listener;

    @SuppressWarnings("unchecked")
    public b_2(Object oldValue, Object newValue, Object listener, int kind) {
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.listener = (BiConsumer<Object, Object>) listener;
    }

    public void invoke() {
        listener.accept(oldValue, newValue);
    }
}

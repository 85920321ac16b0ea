// Stand-in for a minified Sentry replay property delegate: an atomic value with a change listener.
package io.sentry.android.replay.capture;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public class c_2 {
    public final AtomicReference<Object> b;
    public final d_2 c;
    public final BiConsumer<Object, Object> d; // told (old, new) after a change

    public c_2(Object initial, d_2 c, BiConsumer<Object, Object> d) {
        this.b = new AtomicReference<>(initial);
        this.c = c;
        this.d = d;
    }
}

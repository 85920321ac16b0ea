// Stand-in for the minified Sentry replay removal predicates.
package io.sentry.android.replay;

import app.runtime.BooleanHolder;
import app.runtime.ObjectHolder;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 drops frames older than the cutoff; the first frame kept gives the ObjectHolder the screen
 * the replay now starts on. Kind 1 drops older segments, setting the BooleanHolder. Asked in order.
 */
public class j_2 implements Function1 {
    private final long cutoff;
    private final Object holder;
    private final int kind;

    public j_2(long cutoff, Object owner, Object holder, int kind) {
        this.cutoff = cutoff;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        if (kind == 0) {
            k_2.Frame frame = (k_2.Frame) item;
            if (frame.timestamp < cutoff) return true;
            ObjectHolder screen = (ObjectHolder) holder;
            if (screen.value == null) screen.value = frame.screen;
            return false;
        }
        if (((io.sentry.android.replay.capture.j_2) item).a.timestamp >= cutoff) return false;
        ((BooleanHolder) holder).value = true;
        return true;
    }
}

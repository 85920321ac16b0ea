package adapters;

import kotlin.jvm.functions.Function1;

/** Passes a one-argument call on to a Kotlin function. */
public final class Function1Adapter {
    public final int kind;
    public final Function1 callback;

    public Function1Adapter(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public final void invoke(Object value) {
        this.callback.invoke(value);
    }
}

package adapters;

import kotlin.jvm.functions.Function0;

/** Passes a no-argument call on to a Kotlin function. */
public final class Function0Adapter {
    public final int kind;
    public final Function0 callback;

    public Function0Adapter(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public final void invoke() {
        this.callback.invoke();
    }
}

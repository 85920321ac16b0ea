/*
 * Runnable that hands a list, computed before posting, to a ResultCallback when run. Both kind
 * values take the same path; NetworkCallbackAdapter passes 0 for capability changes and 1 for a
 * newly available network.
 */
package app.webview;

import app.callbacks.ResultCallback;

import java.util.List;

public final class ListInvokeRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final List list;

    public ListInvokeRunnable(ResultCallback callback, List list, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.list);
                return;
            default:
                this.callback.invoke(this.list);
                return;
        }
    }
}

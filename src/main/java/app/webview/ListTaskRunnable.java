/*
 * Runnable that asks a ConnectivityMonitor for its current network types when it runs and passes
 * that list to a ResultCallback. Unlike ListInvokeRunnable, the list is read at run time, not when
 * the task is posted, so a delayed post sees the state at that later moment. Both kind values
 * behave the same.
 */
package app.webview;

import app.callbacks.ResultCallback;
import app.network.ConnectivityMonitor;

import java.util.List;

public final class ListTaskRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final ConnectivityMonitor source;

    public ListTaskRunnable(ResultCallback callback, ConnectivityMonitor source, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                List types = this.source.currentNetworkTypes();
                this.callback.invoke(types);
                return;
            default:
                List types2 = this.source.currentNetworkTypes();
                this.callback.invoke(types2);
                return;
        }
    }
}

package app.webview;

import adapters.Function0Adapter;

import android.view.View;

/**
 * Message type 4 on the WebView's thread: resets the WebView's entry (closes its message port and
 * clears its injection time, so the next injection runs at once), then answers.
 */
public final class PostCallbackRunnable implements Runnable {
    public final View view;
    public final WebViewManager.Registry registry;
    public final int id;
    public final Function0Adapter callback;
    public final int kind;

    public PostCallbackRunnable(View view, WebViewManager.Registry registry, int id, Function0Adapter callback, int kind) {
        this.view = view;
        this.registry = registry;
        this.id = id;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebMessagePortHolder entry = this.registry.webViews.get(this.id);
        entry.lastInjectionMillis = null;
        PostLoadRunnable.closePort(entry);
        this.callback.invoke();
    }
}

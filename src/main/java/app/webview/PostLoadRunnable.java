package app.webview;

import adapters.Function1Adapter;

import app.webview.channel.InjectionStatus;
import app.webview.channel.WebViewInjectionConfig;

import android.net.Uri;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

/**
 * Message type 3 on the WebView's thread: injects clarity.js, then hands the page one end of a
 * message channel, and answers an InjectionStatus.
 */
public final class PostLoadRunnable implements Runnable, WebViewManagerHost {
    /** The data of the web message that carries the port; clarity.js waits for it. */
    public static final String PORT_MESSAGE = "clarity:port";

    public final WebView webView;
    public final WebViewInjectionConfig config;
    public final WebViewManager.Registry registry;
    public final int id;
    public final Function1Adapter callback;
    public final boolean bypassCache;
    public final ErrorCallback errors = new ErrorCallback();

    public PostLoadRunnable(WebView webView, WebViewInjectionConfig config, WebViewManager.Registry registry, int id, Function1Adapter callback, boolean bypassCache) {
        this.webView = webView;
        this.config = config;
        this.registry = registry;
        this.id = id;
        this.callback = callback;
        this.bypassCache = bypassCache;
    }

    @Override
    public final void run() {
        // Bypassing the cache reads the asset again.
        if (this.bypassCache) {
            this.registry.loader.cachedScript = null;
        }
        this.registry.loader.injectScript(this.webView, this.id, this.config, this.config.getExcludeBody(), this.errors, this);
    }

    /** The loader calls this once the script ran, or failed to load. */
    @Override
    public final void invoke() {
        if (this.errors.error != null) {
            this.callback.invoke(InjectionStatus.INACTIVE);
            return;
        }
        // A new injection replaces the page's previous channel.
        WebMessagePortHolder entry = this.registry.webViews.get(this.id);
        closePort(entry);
        WebMessagePort[] ports = this.webView.createWebMessageChannel();
        entry.messagePort = ports[0];
        ports[0].setWebMessageCallback(new WebMessageHandler(this.registry.handler, new ConnectivityFilter(this.registry.messages, this.id)));
        this.webView.postWebMessage(new WebMessage(PORT_MESSAGE, new WebMessagePort[]{ports[1]}), Uri.parse("*"));
        this.callback.invoke(InjectionStatus.ACTIVE);
    }

    static void closePort(WebMessagePortHolder entry) {
        if (entry.messagePort != null) {
            entry.messagePort.close();
            entry.messagePort = null;
        }
    }
}

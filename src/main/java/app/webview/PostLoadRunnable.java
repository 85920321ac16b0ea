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
        if (!this.registry.webViews.containsKey(this.id)) {
            this.callback.invoke(null);
        } else if (!this.config.getEnabled()) {
            this.callback.invoke(InjectionStatus.INACTIVE);
        } else if (!this.config.allows(this.webView.getUrl())) {
            this.callback.invoke(InjectionStatus.SKIPPED);
        } else {
            // Bypassing the cache reads the asset again.
            if (this.bypassCache) {
                this.registry.loader.cachedScript = null;
            }
            this.registry.loader.injectScript(this.webView, this.id, this.config, this.config.getExcludeBody(), this.errors, this);
        }
    }

    /** The loader calls this once the script ran, or failed to load. */
    @Override
    public final void invoke() {
        WebMessagePortHolder entry = this.registry.webViews.get(this.id);
        if (this.errors.error != null) {
            this.callback.invoke(InjectionStatus.INACTIVE);
            return;
        }
        if (entry == null) {
            this.callback.invoke(null);
            return;
        }
        try {
            // A new injection replaces the page's previous channel.
            closePort(entry);
            WebMessagePort[] ports = this.webView.createWebMessageChannel();
            entry.messagePort = ports[0];
            ports[0].setWebMessageCallback(new WebMessageHandler(this.registry.handler, new ConnectivityFilter(this.registry.messages, this.id)));
            this.webView.postWebMessage(new WebMessage(PORT_MESSAGE, new WebMessagePort[]{ports[1]}), Uri.parse("*"));
        } catch (RuntimeException e) {
            // The script is in but has no channel to report through.
            this.errors.invoke("openChannel", e);
            this.callback.invoke(InjectionStatus.WAITING_CHANNEL);
            return;
        }
        this.callback.invoke(InjectionStatus.ACTIVE);
    }

    /** Clears the entry's port before closing it; a close failure is ignored. */
    static void closePort(WebMessagePortHolder entry) {
        WebMessagePort port = entry.messagePort;
        entry.messagePort = null;
        if (port != null) {
            try {
                port.close();
            } catch (RuntimeException ignored) {
            }
        }
    }
}

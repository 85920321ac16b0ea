/*
 * Callback for a JavaScript evaluation that discards the returned value and posts a ViewTask,
 * built from the stored args, WebView and host callback, back to the WebView's thread.
 */
package app.webview;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.handlers.ViewTask;

public final class EvaluateJavascriptCallback implements ValueCallback {
    public final WebViewManagerHost callback;
    public final String args;
    public final WebView webView;

    public EvaluateJavascriptCallback(WebView webView, String args, WebViewManagerHost callback) {
        this.webView = webView;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        this.webView.post(new ViewTask(this.args, this.webView, this.callback, 3));
    }
}

/*
 * Evaluates a script in a WebView as a Runnable meant to be posted to the WebView's thread, where
 * evaluateJavascript must be called. The callback gets the WebView, args and host so that it can
 * take the next step.
 */
package app.handlers;

import app.webview.EvaluateJavascriptCallback;
import app.webview.WebViewManagerHost;

import android.webkit.WebView;

/** Evaluates clarity.js; its callback then runs the script's start call with args (ViewTask). */
public final class ScriptTask implements Runnable {
    public final WebView webView;
    public final String script;
    public final String args;
    public final WebViewManagerHost host;
    public final int kind;

    public ScriptTask(WebView webView, String script, String args, WebViewManagerHost host, int kind) {
        this.webView = webView;
        this.script = script;
        this.args = args;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // evaluateJavascript returns at once, and the callback runs later on the main thread with
        // the script's result.
        this.webView.evaluateJavascript(this.script, new EvaluateJavascriptCallback(this.webView, this.args, this.host));
    }
}

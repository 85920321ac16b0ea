/*
 * Builds a JavaScript call from the start function's name and args and evaluates it in the view.
 * The view must be a WebView, or the cast throws ClassCastException.
 */
package app.handlers;

import app.webview.JavascriptResultCallback;
import app.webview.WebViewManagerHost;

import android.view.View;
import android.webkit.WebView;

/** Calls clarity.js's global start function with args, then tells the host. */
public final class ViewTask implements Runnable {
    /** Defined by src/main/assets/microsoft_clarity/clarity.js. */
    public static final String START_FUNCTION = "clarityStart";

    public final String args;
    public final View view;
    public final WebViewManagerHost host;
    public final int kind;

    /**
     * args is pasted verbatim between the parentheses, so it must already be JavaScript argument
     * text; for example, {a:1} gives clarityStart({a:1}).
     */
    public ViewTask(String args, View view, WebViewManagerHost host, int kind) {
        this.args = args;
        this.view = view;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((WebView) this.view).evaluateJavascript(START_FUNCTION + "(" + this.args + ")", new JavascriptResultCallback(this.host));
    }
}

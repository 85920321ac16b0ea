/*
 * ValueCallback that discards the JavaScript result and only invokes the host callback, signalling
 * that the evaluation has finished.
 */
package app.webview;

import android.webkit.ValueCallback;

public final class JavascriptResultCallback implements ValueCallback {
    public final WebViewManagerHost callback;

    public JavascriptResultCallback(WebViewManagerHost callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        this.callback.invoke();
    }
}

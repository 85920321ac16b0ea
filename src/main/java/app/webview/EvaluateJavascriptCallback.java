package app.webview;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.handlers.ViewTask;

public final class EvaluateJavascriptCallback implements ValueCallback {
    public final WebViewManagerHost callback;
    public final String script;
    public final WebView webView;

    public EvaluateJavascriptCallback(WebView webView, String str, WebViewManagerHost instantDeliveredCallback) {
        this.webView = webView;
        this.script = str;
        this.callback = instantDeliveredCallback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        View view = this.webView;
        view.post(new ViewTask(this.script, view, this.callback, 3));
    }
}

package app.webview;

import android.webkit.ValueCallback;

public final class JavascriptResultCallback implements ValueCallback {
    public final WebViewManagerHost callback;

    public JavascriptResultCallback(WebViewManagerHost instantDeliveredCallback) {
        this.callback = instantDeliveredCallback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        this.callback.invoke();
    }
}

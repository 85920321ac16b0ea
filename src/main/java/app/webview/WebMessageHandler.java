/*
 * Receives messages on a WebView message port and forwards each one with non-null string data to a
 * ConnectivityFilter through the given Handler. The receive time is taken here, before posting,
 * and travels with the data in a kind 0 DispatchRunnable.
 */
package app.webview;

import android.os.Handler;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

public final class WebMessageHandler extends WebMessagePort.WebMessageCallback {
    public final Handler handler;
    public final ConnectivityFilter listener;

    public WebMessageHandler(Handler handler, ConnectivityFilter listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
        // A null message or one without string data is dropped.
        String data = webMessage != null ? webMessage.getData() : null;
        if (data != null) {
            this.handler.post(new DispatchRunnable(this.listener, data, System.currentTimeMillis(), 0));
        }
    }
}

/*
 * Sends lists of network type names to Dart over a Flutter message channel. Each list is wrapped
 * before sending, and WebViewMessageCodec encodes it.
 */
package app.callbacks;

import app.webview.channel.ConnectivityFilter;
import app.webview.channel.WebViewMessageCodec;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;

/** Passes the current network types on to Dart, as the codec's ConnectivityFilter. */
public final class ResultCallback {
    /**
     * The Dart side must listen on exactly this name, or the sent lists reach no handler.
     */
    public static final String CHANNEL = "app.webview.WebViewManagerHost.onNetworkTypes";

    public final BasicMessageChannel<Object> channel;

    public ResultCallback(BinaryMessenger messenger) {
        this.channel = new BasicMessageChannel<>(messenger, CHANNEL, new WebViewMessageCodec());
    }

    public final void invoke(List types) {
        this.channel.send(new ConnectivityFilter((List<String>) types));
    }
}

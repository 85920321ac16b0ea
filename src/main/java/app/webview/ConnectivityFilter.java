package app.webview;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;

/** Passes a web message from WebView id on to Dart as [id, data, time]. */
public final class ConnectivityFilter {
    public final BasicMessageChannel<Object> channel;
    public final int id;

    public ConnectivityFilter(BasicMessageChannel<Object> channel, int id) {
        this.channel = channel;
        this.id = id;
    }

    public final void invoke(String data, long time) {
        this.channel.send(Arrays.<Object>asList((long) this.id, data, time));
    }
}

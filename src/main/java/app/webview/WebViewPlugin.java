/*
 * Connects the plugin to a Flutter engine: one manager answers Dart's channel calls, and a started
 * connectivity monitor reports over the same messenger.
 */
package app.webview;

import app.callbacks.ResultCallback;
import app.network.ConnectivityMonitor;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/** The plugin's start, called by GeneratedPluginRegistrant. */
public final class WebViewPlugin {
    private WebViewPlugin() {}

    public static void registerWith(FlutterEngine engine) {
        BinaryMessenger messenger = engine.getDartExecutor().getBinaryMessenger();
        WebViewManager manager = new WebViewManager(engine);
        new ConnectivityMonitor(engine.context, new ResultCallback(messenger)).start();
        // Written out in full because app.webview has its own, different WebViewManagerHost.
        app.webview.channel.WebViewManagerHost.setUp(messenger, manager);
    }
}

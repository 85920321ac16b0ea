// Stand-in for the GeneratedPluginRegistrant Flutter's tooling writes: the app's plugins.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
        app.webview.WebViewPlugin.registerWith(engine);
    }
}

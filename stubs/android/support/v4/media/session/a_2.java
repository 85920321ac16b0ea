// Stand-in for the minified class whose static field holds the injection config Dart last set.
package android.support.v4.media.session;

import app.webview.channel.WebViewInjectionConfig;

public final class a_2 {
    /** Null until message type 2 arrives. */
    public static WebViewInjectionConfig n_3;
}

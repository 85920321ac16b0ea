/*
 * Mutable record for one WebView channel: its id, view mode, message port, text, last injection
 * time, and a weak reference that lets the WebView be garbage-collected while the holder lives.
 */
package app.webview;

import app.webview.channel.ViewMode;

import android.webkit.WebMessagePort;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebMessagePortHolder {
    public int id;
    public ViewMode message;
    public WebMessagePort messagePort;
    public String text;
    public Long lastInjectionMillis;
    public WeakReference<WebView> webViewRef;
}

package app.webview;

/** Told once an injection is done or has failed (not the channel interface of the same name). */
public interface WebViewManagerHost {
    void invoke();
}

package app.webview;

import android.util.Log;

/** Logs a failure and keeps it, so whoever passed this callback can tell the call failed. */
public final class ErrorCallback {
    public Throwable error;

    public final void invoke(String where, Throwable error) {
        this.error = error;
        Log.e("WebViewPlugin", where + " failed", error);
    }
}

package app.webview;

import app.webview.channel.ViewInfo;
import app.webview.channel.ViewRect;
import app.webview.channel.WebViewMessageCodec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the WebViews inside Flutter's platform views and keeps them in the registry under ids
 * Dart uses for later calls. Everything runs on the main thread.
 */
public final class WebViewManager implements app.webview.channel.WebViewManagerHost {
    /** Web messages from the pages go to Dart here as [id, data, time]. */
    public static final String MESSAGE_CHANNEL = "app.webview.WebViewManagerHost.onWebMessage";

    public final FlutterEngine engine;
    public final Registry registry;

    public WebViewManager(FlutterEngine engine) {
        this.engine = engine;
        this.registry = new Registry(engine.context, new BasicMessageChannel<>(
                engine.getDartExecutor().getBinaryMessenger(), MESSAGE_CHANNEL, new WebViewMessageCodec()));
    }

    /**
     * The WebViews in platform view viewId, subclasses included. The rect is where Dart draws
     * that view; the views are found by id, so it is not needed here.
     */
    @Override
    public List<ViewInfo> findWebViews(long viewId, ViewRect rect) {
        List<ViewInfo> found = new ArrayList<>();
        List<WebView> webViews = new ArrayList<>();
        collect(this.engine.getPlatformViewsController().getPlatformViewById((int) viewId), webViews);
        for (WebView webView : webViews) {
            found.add(describe(this.registry.register(webView), webView));
        }
        return found;
    }

    /** The registered WebViews that are still alive. */
    @Override
    public List<ViewInfo> listWebViews() {
        List<ViewInfo> live = new ArrayList<>();
        for (WebMessagePortHolder entry : this.registry.webViews.values()) {
            WebView webView = entry.webViewRef.get();
            if (webView != null) {
                live.add(describe(entry, webView));
            }
        }
        return live;
    }

    private static ViewInfo describe(WebMessagePortHolder entry, WebView webView) {
        return new ViewInfo(entry.id, webView.getClass().getName(), webView.getUrl());
    }

    /** A found WebView's own children are not searched. */
    private static void collect(View view, List<WebView> out) {
        if (view != null && isWebViewClass(view.getClass())) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static boolean isWebViewClass(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            if (EmbeddedViewTypes.WEBVIEW_CLASSES.contains(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The registered WebViews by id, and what injecting into them needs. */
    public static final class Registry {
        public final Map<Integer, WebMessagePortHolder> webViews = new LinkedHashMap<>();
        public final ClarityScriptLoader loader;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final BasicMessageChannel<Object> messages;
        public int nextId = 1;

        public Registry(Context context, BasicMessageChannel<Object> messages) {
            this.loader = new ClarityScriptLoader(context);
            this.messages = messages;
        }

        /** The entry of the WebView; one found again keeps its id. */
        public WebMessagePortHolder register(WebView webView) {
            for (WebMessagePortHolder entry : this.webViews.values()) {
                if (entry.webViewRef.get() == webView) {
                    return entry;
                }
            }
            WebMessagePortHolder entry = new WebMessagePortHolder();
            entry.id = this.nextId++;
            entry.webViewRef = new WeakReference<>(webView);
            this.webViews.put(entry.id, entry);
            return entry;
        }
    }
}

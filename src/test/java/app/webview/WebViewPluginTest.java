/*
 * Drives the WebView plugin from the Dart side in Robolectric, through the engine's DartMessenger.
 * Setup builds a MainActivity and places a WebView inside nested layouts registered as platform
 * view 7. Each request is encoded with WebViewMessageCodec on a "app.webview.WebViewManagerHost."
 * channel, and the main looper is idled so posted work runs. inject runs the find, configure and
 * injectScript sequence and answers the shadow WebView's script callbacks by hand. Tests then
 * inspect the evaluated script, the created message ports and the messages sent back to Dart.
 */
package app.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import app.webview.channel.*;
import app.webview.channel.ConnectivityFilter;
import com.garraren.MainActivity;
import io.flutter.embedding.engine.dart.DartMessenger;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebMessagePort;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    /**
     * List.of rejects null, so a reply whose result is null decodes to this one-element list
     * instead.
     */
    static final List<Object> NULL = Collections.singletonList(null);
    /**
     * The same codec encodes requests and decodes replies, so both sides of each round trip share
     * one type table.
     */
    final WebViewMessageCodec codec = new WebViewMessageCodec();
    final ViewRect rect = new ViewRect(0.0, 0.0, 9.0, 9.0);
    MainActivity activity;
    DartMessenger dart;
    WebView web;

    @Before
    public void start() {
        // The field is static and outlives a test, so clearing it keeps a config set by an earlier
        // test from making injection ready early.
        android.support.v4.media.session.a_2.n_3 = null; // a new process has no config
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor().messenger;
        web = new WebView(activity);
        web.loadUrl("https://a.test/");
        // The WebView sits two layouts deep, beside a plain View, so findWebViews has to descend
        // past a sibling to reach it.
        FrameLayout view = new FrameLayout(activity), inner = new FrameLayout(activity);
        inner.addView(web);
        view.addView(new View(activity));
        view.addView(inner);
        activity.setContentView(view);
        // Registering the outer layout under id 7 is what lets findWebViews(7, rect) resolve it.
        activity.getFlutterEngine().getPlatformViewsController().views.put(7, view);
    }

    DartMessenger.Pending send(String method, Object... args) {
        DartMessenger.Pending p = dart.sendFromDart("app.webview.WebViewManagerHost." + method, codec.encodeMessage(Arrays.asList(args)));
        // Idling runs the handler work the plugin posted to the main thread, so a synchronous
        // reply is complete before the caller checks it.
        shadowOf(getMainLooper()).idle();
        return p;
    }

    Object call(String method, Object... args) {
        DartMessenger.Pending p = send(method, args);
        // call is only for replies that finish at once; replies that wait on a script callback go
        // through send, so the test can hold the Pending.
        assertTrue(p.isDone());
        return codec.decodeMessage(p.bytes);
    }

    /** Runs the script and then the start call; returns the reply and leaves what was evaluated last. */
    DartMessenger.Pending inject(boolean excludeBody) {
        call("findWebViews", 7L, rect);
        call("setInjectionConfig", new WebViewInjectionConfig(List.of("e"), List.of("body", "p"), false, excludeBody, List.of(), List.of()));
        DartMessenger.Pending p = send("injectScript", 1L, false);
        try {
            // The first evaluation must be the bundled script asset, byte for byte.
            assertEquals(new String(activity.getAssets().open("microsoft_clarity/clarity.js").readAllBytes(), "UTF-8"),
                shadowOf(web).getLastEvaluatedJavascript());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // A null script result leaves the reply pending, as the next assertion shows; only "true"
        // lets the plugin go on to evaluate the start call and complete the reply.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        shadowOf(getMainLooper()).idle();
        assertFalse(p.isDone());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        shadowOf(getMainLooper()).idle();
        return p;
    }

    RoboWebMessagePort[] ports() {
        // These are the ports of the first created channel; tests check that element 0 gets closed
        // and post page messages through element 1.
        return shadowOf(web).getCreatedPorts().get(0);
    }

    Object lastTo(String channel) {
        DartMessenger.Sent last = null;
        // Only the last message whose channel ends with the name counts, so earlier reports are
        // ignored; the test expects at least one match.
        for (DartMessenger.Sent s : dart.sentToDart) if (s.channel.endsWith(channel)) last = s;
        return codec.decodeMessage(last.message);
    }

    @Test
    public void codecReadsBackEveryType() {
        UrlFilterDto filter = new UrlFilterDto("a", UrlFilterType.REGEX);
        List<Object> all = List.of(ViewPermission.DENIED, PlatformViewClass.MAP, InjectionStatus.SKIPPED, ViewMode.MASKED,
            UrlFilterType.PREFIX, new ViewInfo(3L, "c", "u"), new ScriptData("n", "u", "s"),
            new ConnectivityFilter(List.of("wifi", "vpn")), new PlatformViewData(4L, PlatformViewClass.VIDEO, true),
            new ViewRect(1.0, 2.0, 3.0, 4.0), new ViewSize(5L, 6L), new ViewEvent(1L, 2L, 3L, "t"),
            new ScriptChannel("n", "s"), filter,
            new WebViewInjectionConfig(List.of("e"), List.of("s"), true, false, List.of(filter), List.of()));
        // The round trip compares by equals, so every listed type must survive encoding with all
        // its fields intact.
        assertEquals(all, codec.decodeMessage(codec.encodeMessage(all)));
    }

    @Test
    public void findsRegistersAndListsWebViews() {
        List<Object> found = List.of(List.of(new ViewInfo(1L, "android.webkit.WebView", "https://a.test/")));
        assertEquals(found, call("findWebViews", 7L, rect));
        // Found again, it keeps its id.
        assertEquals(found, call("findWebViews", 7L, rect));
        assertEquals(found, call("listWebViews"));
    }

    @Test
    public void injectsOnceConfiguredAndWithinTheWindowAnswersUndefined() {
        call("findWebViews", 7L, rect);
        // Before any injection config is set, injectScript answers NOT_READY without evaluating
        // anything.
        assertEquals(List.of(InjectionStatus.NOT_READY), call("injectScript", 1L, false));
        DartMessenger.Pending p = inject(false);
        // With excludeBody false, both selectors go in and the final flag is true; the
        // inject(true) run below drops "body" and flips the flag to false.
        assertEquals("clarityStart(1,1,\"[\\\"e\\\"]\",\"[\\\"body\\\",\\\"p\\\"]\",true)", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(List.of(InjectionStatus.ACTIVE), codec.decodeMessage(p.bytes));
        // Within the window a repeat request answers UNDEFINED at once, without running the script
        // again.
        assertEquals(List.of(InjectionStatus.UNDEFINED), call("injectScript", 1L, false));
        // After 5 s it runs again, here without "body".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(InjectionStatus.ACTIVE), codec.decodeMessage(inject(true).bytes));
        assertEquals("clarityStart(1,1,\"[\\\"e\\\"]\",\"[\\\"p\\\"]\",false)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aGoneWebViewAnswersNullAndClosesItsPort() {
        inject(false);
        RoboWebMessagePort port = ports()[0];
        ((FrameLayout) web.getParent()).removeView(web);
        web = null;
        // The WebView can only drop out of the list once it is collected, so the loop calls
        // System.gc up to 50 times until listWebViews comes back empty.
        for (int i = 0; i < 50 && !call("listWebViews").equals(List.of(List.of())); i++) System.gc();
        assertEquals(NULL, call("injectScript", 1L, false));
        assertTrue(port.isClosed());
    }

    @Test
    public void resetClosesThePortAndEndsTheWindow() {
        inject(false);
        // Resetting a known id answers null, closes its port and ends the window, so the next
        // injectScript waits on a script callback again instead of answering at once.
        assertEquals(NULL, call("resetWebView", 1L));
        assertTrue(ports()[0].isClosed());
        assertFalse(send("injectScript", 1L, false).isDone());
        // An unknown id also answers null.
        assertEquals(NULL, call("resetWebView", 9L));
    }

    @Test
    public void pageMessagesReachDartWithTheirTime() {
        inject(false);
        ports()[1].postMessage(new WebMessage("hi"));
        // The expected time is read before idle delivers the message; the test expects the plugin
        // to stamp exactly this value.
        long time = System.currentTimeMillis();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(1L, "hi", time), lastTo("onWebMessage"));
    }

    @Test
    public void networkTypeChangesReachDart() {
        ShadowConnectivityManager cm = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // This is the callback the plugin registered while the activity was set up.
        ConnectivityManager.NetworkCallback cb = cm.getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(5);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        cm.setNetworkCapabilities(network, caps);
        cb.onAvailable(network);
        shadowOf(getMainLooper()).idle();
        assertEquals(new ConnectivityFilter(List.of("wifi")), lastTo("onNetworkTypes"));
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        cb.onCapabilitiesChanged(network, caps);
        shadowOf(getMainLooper()).idle();
        assertEquals(new ConnectivityFilter(List.of("wifi", "vpn")), lastTo("onNetworkTypes"));
        cm.clearAllNetworks();
        cb.onLost(network);
        // After onLost the new report is delayed: at 499 ms Dart still holds the wifi and vpn
        // list, and one more millisecond brings "none".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(new ConnectivityFilter(List.of("wifi", "vpn")), lastTo("onNetworkTypes"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(new ConnectivityFilter(List.of("none")), lastTo("onNetworkTypes"));
    }
}

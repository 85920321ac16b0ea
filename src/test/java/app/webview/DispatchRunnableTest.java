/*
 * Robolectric tests for DispatchRunnable, where the last constructor argument picks the work. 1
 * completes an analytics result, 2 hands a loader and callback handle to the messaging background
 * executor, and 3 records the orientation with the configuration as a hint. The form taking a
 * strategy, an action and a time moves frames, segments and the current screen, and reports a
 * screen change either through the executor or inline.
 */
package app.webview;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Configuration;

import app.tasks.PendingResult;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor;
import io.sentry.A1_2;
import io.sentry.d_2;
import io.sentry.k1_2;
import io.sentry.x;
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;
import io.sentry.android.replay.k_2;
import io.sentry.android.replay.capture.c_2;
import io.sentry.android.replay.capture.g_2;
import io.sentry.android.replay.capture.j_2;
import io.sentry.rrweb.m_2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * One hour in milliseconds; the frame and segment times below are placed relative to it.
     */
    static final long HOUR = 3600000;
    final A1_2 options = new A1_2();
    /**
     * Submitted tasks are collected here instead of run, so a test decides when they run.
     */
    final List<Runnable> executor = new ArrayList<>();
    /**
     * Set, together with hint, by the integration's callback in position().
     */
    d_2 crumb;
    x hint;

    @Test
    public void kind1CompletesTheAnalyticsResult() {
        PendingResult result = new PendingResult();
        // 1800000 ms is 30 minutes, and kind 1 passes it through unchanged as the result.
        new DispatchRunnable(new FlutterFirebaseAnalyticsPlugin(), 1800000L, result, 1).run();
        assertEquals(1800000L, result.getResult());
    }

    @Test
    public void kind2StartsTheMessagingExecutor() {
        var messaging = new FlutterFirebaseMessagingBackgroundExecutor();
        FlutterLoader loader = new FlutterLoader();
        new DispatchRunnable(messaging, loader, 42L, 2).run();
        assertSame(loader, messaging.loader);
        assertEquals(42L, messaging.callbackHandle);
    }

    /**
     * Runs kind 3 for the given context and configuration and returns the recorded "position"
     * value; crumb and hint keep the rest for checks.
     */
    String position(Context context, Configuration config) {
        var integration = new AppComponentsBreadcrumbsIntegration(context);
        // Captures what the integration records instead of passing it on.
        integration.o = (b, h) -> { crumb = b; hint = h; };
        new DispatchRunnable(integration, config, 7L, 3).run();
        return (String) crumb.data.get("position");
    }

    @Test
    public void kind3RecordsResourcesOrientation() {
        // The landscape qualifier gives a landscape reading even though config is a blank
        // Configuration.
        RuntimeEnvironment.setQualifiers("land");
        Configuration config = new Configuration();
        assertEquals("landscape", position(RuntimeEnvironment.getApplication(), config));
        assertEquals(7L, crumb.timestamp);
        assertEquals("navigation", crumb.q);
        assertEquals("device.orientation", crumb.s);
        assertEquals(k1_2.INFO, crumb.u);
        assertSame(config, hint.map.get("android:configuration"));
    }

    @Test
    public void kind3OtherOrientationsAndNoScopes() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("portrait", position(app, null));
        Configuration square = new Configuration();
        // 3 is neither portrait (1) nor landscape (2), so it reads as "undefined".
        square.orientation = 3;
        assertEquals("undefined", position(app.createConfigurationContext(square), null));
        // No scopes: nothing recorded, no failure.
        new DispatchRunnable(new AppComponentsBreadcrumbsIntegration(app), null, 7L, 3).run();
    }

    /**
     * Builds the object the strategy tests run against, starting on screen "home", with
     * executor::add as its executor and onChange receiving the old and new screen.
     */
    g_2 strategy(BiConsumer<Object, Object> onChange) {
        options.getSessionReplay().g = HOUR;
        var base = new io.sentry.android.replay.capture.d_2(options, executor::add);
        return new g_2(options, new Object(), new c_2("home", base, onChange));
    }

    static j_2 segment(int index, long start, List<Object> events) {
        return new j_2(new j_2.Event(index, start), new j_2.Recording(events));
    }

    @Test
    public void kind4RotatesFramesAndSegmentsOnMainThread() {
        long now = System.currentTimeMillis();
        List<Object> changes = new ArrayList<>();
        g_2 s = strategy((was, is) -> changes.add(was + ">" + is));
        s.h = new k_2();
        // One frame two hours old and one half an hour old; after the run two frames remain, the
        // second the "pay" frame the action adds.
        s.h.t.add(new k_2.Frame(now - 2 * HOUR, "home"));
        s.h.t.add(new k_2.Frame(now - HOUR / 2, "cart"));
        m_2 event = new m_2();
        event.q = 1;
        // Segment 0 starts two hours back and segment 1 half an hour back.
        s.v.add(segment(0, now - 2 * HOUR, null));
        s.v.add(segment(1, now - HOUR / 2, List.of(new io.sentry.rrweb.b_2(), event)));
        DispatchRunnable r = new DispatchRunnable(s, (rec, t) -> ((k_2) rec).t.add(new k_2.Frame(t, "pay")), now);
        r.run();
        assertEquals(2, s.h.t.size());
        assertEquals("pay", s.h.t.get(1).screen);
        // The screen has moved from the starting "home" to "cart".
        assertEquals("cart", s.l.b.get());
        // Reads the first segment's index after the run; compare the unchanged 5 in the next test.
        assertEquals(0, s.v.get(0).a.G);
        assertEquals(0, event.q);
        // On the main thread the change waits for the executor.
        assertEquals(List.of(), changes);
        // Runs the queued change task by hand; only then does the callback see "home>cart".
        executor.get(0).run();
        assertEquals(List.of("home>cart"), changes);
        // Unchanged screen: no change task.
        r.run();
        // The executor still holds only the first task.
        assertEquals(1, executor.size());
    }

    @Test
    public void kind4OffMainThreadRunsChangeInlineLogsFailure() throws Exception {
        g_2 s = strategy((was, is) -> { throw new IllegalStateException("disk"); });
        s.v.add(segment(5, Long.MAX_VALUE, null));
        // No recorder: no action, screen cleared.
        Thread thread = new Thread(new DispatchRunnable(s, (rec, t) -> fail(), 0L));
        thread.start();
        // join waits for the run so the checks below see its effects.
        thread.join();
        assertNull(s.l.b.get());
        assertEquals(List.of(), executor);
        // The first logged entry holds the level at index 0 and the thrown exception at index 2.
        Object[] logged = options.getLogger().entries.get(0);
        assertEquals(k1_2.ERROR, logged[0]);
        assertEquals("disk", ((Throwable) logged[2]).getMessage());
        // Nothing removed: the indexes stay.
        assertEquals(5, s.v.get(0).a.G);
    }
}

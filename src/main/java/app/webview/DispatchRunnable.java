/*
 * A Runnable holding a target, an argument and a timestamp that, on run, picks one of five actions
 * by kind. Kind 0 hands a message string and its time to a ConnectivityFilter. Kinds 1 and 2
 * forward to static helpers of the Firebase analytics and messaging plugins. Kind 3 records a
 * device orientation breadcrumb. Any other kind, which the capture-strategy constructor sets to 4,
 * runs a replay action and then filters recorded lists against a time cutoff. The timestamp is
 * fixed when the runnable is built, so it carries the event time, not the time the handler runs
 * it.
 */
package app.webview;

import android.content.res.Configuration;

import app.collections.ListFilters;
import app.dispatch.TaskWrapper;
import app.functions.BinaryCallback;
import app.reflect.PropertyRef;
import app.runtime.BooleanHolder;
import app.runtime.KotlinIntrinsics;
import app.runtime.ObjectHolder;
import app.tasks.PendingResult;

import com.google.android.gms.internal.play_billing.p0_2;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor;
import io.sentry.A1_2;
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;
import io.sentry.k1_2;
import io.sentry.x;

import java.util.ArrayList;
import java.util.Locale;

public final class DispatchRunnable implements Runnable {
    public final Object arg;
    public final int kind;
    public final Object target;
    public final long timestamp;

    /**
     * The first two constructors differ only in argument order; each kind expects target and arg
     * of the types its case casts to, or run throws ClassCastException.
     */
    public DispatchRunnable(Object target, long timestamp, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
        this.arg = arg;
    }

    public DispatchRunnable(Object target, Object arg, long timestamp, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.timestamp = timestamp;
    }

    /**
     * Fixes kind at 4, which lands in the default branch of run.
     */
    public DispatchRunnable(io.sentry.android.replay.capture.g_2 captureStrategy, BinaryCallback action, long capturedAt) {
        this.kind = 4;
        this.target = captureStrategy;
        this.arg = action;
        this.timestamp = capturedAt;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ConnectivityFilter) this.target).invoke((String) this.arg, this.timestamp);
                return;

            case 1:
                FlutterFirebaseAnalyticsPlugin.n((FlutterFirebaseAnalyticsPlugin) this.target, this.timestamp, (PendingResult) this.arg);
                return;

            case 2:
                FlutterFirebaseMessagingBackgroundExecutor.b((FlutterFirebaseMessagingBackgroundExecutor) this.target, (FlutterLoader) this.arg, this.timestamp);
                return;

            case 3:
                AppComponentsBreadcrumbsIntegration appComponentsBreadcrumbsIntegration = (AppComponentsBreadcrumbsIntegration) this.target;
                Configuration configuration = (Configuration) this.arg;
                // The breadcrumb is built and sent only when field o is non-null; otherwise this
                // configuration change produces nothing.
                if (appComponentsBreadcrumbsIntegration.o != null) {
                    int i = appComponentsBreadcrumbsIntegration.n.getResources().getConfiguration().orientation;
                    io.sentry.protocol.e_2 orientationValue = null;
                    // Orientation 1 maps to PORTRAIT and 2 to LANDSCAPE, matching Configuration's
                    // orientation constants; any other value leaves null, which becomes the text
                    // "undefined".
                    if (i != 1) {
                        if (i == 2) {
                            orientationValue = io.sentry.protocol.e_2.LANDSCAPE;
                        }
                    } else {
                        orientationValue = io.sentry.protocol.e_2.PORTRAIT;
                    }
                    // Locale.ROOT keeps lowercasing independent of the device locale, so PORTRAIT
                    // always becomes "portrait".
                    String lowerCase = orientationValue != null ? orientationValue.name().toLowerCase(Locale.ROOT) : "undefined";
                    // The breadcrumb takes the timestamp captured at construction, and the hint
                    // carries the Configuration under "android:configuration".
                    io.sentry.d_2 breadcrumb = new io.sentry.d_2(this.timestamp);
                    breadcrumb.q = "navigation";
                    breadcrumb.s = "device.orientation";
                    breadcrumb.b("position", lowerCase);
                    breadcrumb.u = k1_2.INFO;
                    x hint = new x();
                    hint.c("android:configuration", configuration);
                    appComponentsBreadcrumbsIntegration.o.r(breadcrumb, hint);
                    return;
                }
                return;

            default:
                io.sentry.android.replay.capture.g_2 captureStrategy = (io.sentry.android.replay.capture.g_2) this.target;
                BinaryCallback action = (BinaryCallback) this.arg;
                // The action runs only when h is non-null; the filtering below runs either way.
                io.sentry.android.replay.k_2 recorder = captureStrategy.h;
                if (recorder != null) {
                    action.invoke(recorder, this.timestamp);
                }
                captureStrategy.t.getClass();
                // cutoff is the current time minus a session replay setting g; for example 100000
                // minus 30000 gives 70000, which both removal predicates below receive.
                long cutoff = System.currentTimeMillis() - captureStrategy.r.getSessionReplay().g;
                io.sentry.android.replay.k_2 recorder2 = captureStrategy.h;
                String screen;
                if (recorder2 != null) {
                    ObjectHolder holder = new ObjectHolder();
                    ListFilters.removeMatching(recorder2.t, new io.sentry.android.replay.j_2(cutoff, recorder2, holder, 0));
                    // The screen is whatever value the predicate left in the holder while scanning
                    // recorder2.t.
                    screen = (String) holder.value;
                } else {
                    screen = null;
                }
                io.sentry.android.replay.capture.c_2 propertyDelegate = captureStrategy.l;
                PropertyRef property = io.sentry.android.replay.capture.d_2.q[2];
                propertyDelegate.getClass();
                KotlinIntrinsics.checkParameterNotNull("property", property);
                // getAndSet swaps in the new screen and returns the old one in a single step, so
                // the change task fires only when the screen differs.
                Object previousScreen = propertyDelegate.b.getAndSet(screen);
                if (!KotlinIntrinsics.areEqual(previousScreen, screen)) {
                    io.sentry.android.replay.capture.b_2 task = new io.sentry.android.replay.capture.b_2(previousScreen, screen, propertyDelegate.d, 3);
                    io.sentry.android.replay.capture.d_2 strategy = propertyDelegate.c;
                    A1_2 options = strategy.a;
                    // Off the main thread the task runs inline, otherwise it is handed to the background executor.
                    if (options.getMainThreadChecker().a()) {
                        p0_2.B(io.sentry.android.replay.capture.d_2.g(strategy), options, "CaptureStrategy.runInBackground", new TaskWrapper(16, task));
                    } else {
                        try {
                            task.invoke();
                        } catch (Throwable e1) {
                            options.getLogger().o(k1_2.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e1);
                        }
                    }
                }
                ArrayList segments = captureStrategy.v;
                BooleanHolder removed = new BooleanHolder();
                // The BooleanHolder reports whether the predicate removed any segment; renumbering
                // happens only then.
                ListFilters.removeMatching(segments, new io.sentry.android.replay.j_2(cutoff, captureStrategy, removed, 1));
                if (removed.value) {
                    // Remaining segments are renumbered from 0 so indices stay contiguous;
                    // segments 0,1,2,3 with 0 and 1 removed become 0,1. Each index goes into
                    // segment.a.G and into field q of every m_2 event in that segment.
                    int index = 0;
                    for (Object next : segments) {
                        int nextIndex = index + 1;
                        // Guards against the int counter wrapping past Integer.MAX_VALUE;
                        // throwIndexOverflow throws, so the throw null after it is never reached.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        io.sentry.android.replay.capture.j_2 segment = (io.sentry.android.replay.capture.j_2) next;
                        segment.a.G = index;
                        Iterable events = segment.b.o;
                        if (events != null) {
                            for (io.sentry.rrweb.b_2 event : (Iterable<io.sentry.rrweb.b_2>) events) {
                                if (event instanceof io.sentry.rrweb.m_2) {
                                    ((io.sentry.rrweb.m_2) event).q = index;
                                }
                            }
                        }
                        index = nextIndex;
                    }
                    return;
                }
                return;
        }
    }
}

// Stand-in for the minified Sentry replay base capture strategy: options and background executor.
package io.sentry.android.replay.capture;

import app.reflect.PropertyRef;

import io.sentry.A1_2;

import java.util.concurrent.Executor;

public class d_2 {
    // The strategy's delegated properties; q[2] is the screen the replay starts on.
    public static final PropertyRef[] q = {new PropertyRef("property0"), new PropertyRef("property1"), new PropertyRef("screenAtStart")};
    public final A1_2 a;
    public final Executor executor;

    public d_2(A1_2 a, Executor executor) {
        this.a = a;
        this.executor = executor;
    }

    public static Executor g(d_2 strategy) {
        return strategy.executor;
    }
}

// Stand-in for a minified outside helper: submitting a task.
package com.google.android.gms.internal.play_billing;

import io.sentry.A1_2;

import java.util.concurrent.Executor;

public final class p0_2 {
    /** Runs the task on the executor; options and name only label it. */
    public static void B(Executor executor, A1_2 options, String name, Runnable task) {
        executor.execute(task);
    }
}

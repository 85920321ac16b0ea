// Stand-in for minified outside helpers: submitting a task, and the index-overflow failure.
package com.google.android.gms.internal.play_billing;

import io.sentry.A1_2;
import io.sentry.k1_2;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class p0_2 {
    private p0_2() {}

    /** Runs the task on the executor; a refusal is logged under the task's name. */
    public static void B(Executor executor, A1_2 options, String name, Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            options.getLogger().o(k1_2.ERROR, "Failed to submit task " + name + " to executor", e);
        }
    }

    public static void C() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}

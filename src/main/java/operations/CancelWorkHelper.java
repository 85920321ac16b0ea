package operations;

import java.util.concurrent.Executor;

import work.WorkSpecRef;

public final class CancelWorkHelper {
    private CancelWorkHelper() {}

    /** Runs the operation on the executor inside a trace section named after it. */
    public static void launch(WorkSpecRef tracer, String name, Executor executor, Runnable runnable) {
        executor.execute(() -> {
            // Trace sections must begin and end on the same thread, so both sit in the task.
            tracer.beginSection(name);
            try {
                runnable.run();
            } finally {
                tracer.endSection();
            }
        });
    }
}

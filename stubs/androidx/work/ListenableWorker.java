// Stand-in for androidx.work.ListenableWorker: holds the context a worker runs with, and its Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context context;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.context = context;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /** How a run ended; the stand-in work manager does not retry, so only success exists. */
    public static final class Result {
        private Result() {}

        public static Result success() {
            return new Result();
        }
    }
}

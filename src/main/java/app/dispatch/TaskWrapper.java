package app.dispatch;

import io.sentry.android.replay.capture.b_2;

/** A Runnable around a task; kind 16, the only one used, wraps a replay task (b_2). */
public final class TaskWrapper implements Runnable {
    public final int kind;
    public final Object task;

    public TaskWrapper(int kind, Object task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        ((b_2) task).invoke();
    }
}

package executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs tasks one at a time in the order given: each goes to the backing executor after the one before finished. */
public final class SerialTaskExecutor implements Executor {
    private final Executor backing;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public SerialTaskExecutor(Executor backing) {
        this.backing = backing;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            queue.add(task);
            // A task submitted while one runs waits for it; the running one starts the next.
            if (running) return;
            running = true;
        }
        next();
    }

    private void next() {
        Runnable task;
        synchronized (this) {
            task = queue.poll();
            if (task == null) {
                running = false;
                return;
            }
        }
        backing.execute(() -> {
            try {
                task.run();
            } finally {
                next();
            }
        });
    }
}

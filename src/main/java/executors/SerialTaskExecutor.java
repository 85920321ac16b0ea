package executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one at a time in the order given: each goes to the backing executor only after the one
 * before it finished. Tests can wait with awaitIdle, or set backing to Runnable::run so tasks run
 * inline on the thread that submits them.
 */
public final class SerialTaskExecutor implements Executor {
    public volatile Executor backing;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;
    private int unfinished;

    public SerialTaskExecutor(Executor backing) {
        this.backing = backing;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            unfinished++;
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
                synchronized (this) {
                    unfinished--;
                    notifyAll();
                }
                next();
            }
        });
    }

    /** Waits until every submitted task has finished; false when the timeout passed first. */
    public synchronized boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        while (unfinished > 0) {
            long left = end - System.nanoTime();
            if (left <= 0) return false;
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return true;
    }
}

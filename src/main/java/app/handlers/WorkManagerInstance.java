package app.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.y_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import executors.SerialTaskExecutor;
import work.WorkSpecRef;

/** Holds unique work by name on a main-looper timer; when due, builds the worker and runs it serially. */
public final class WorkManagerInstance {

    public static final class Configuration {
        public final WorkSpecRef tracer = new WorkSpecRef();
    }

    // Shared by every instance, so a replaced instance leaves no thread behind.
    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "work-manager");
        t.setDaemon(true);
        return t;
    });
    private static WorkManagerInstance instance;

    public final Configuration configuration = new Configuration();
    /** o is the SerialTaskExecutor that workers and operations run on. */
    public final y_2 taskExecutor = new y_2(new SerialTaskExecutor(BACKGROUND));
    private final Context context;
    private final Handler timers = new Handler(Looper.getMainLooper());
    private final Map<String, Due> pending = new HashMap<>();

    private WorkManagerInstance(Context context) {
        this.context = context;
    }

    /** One per application context: one per process, and a fresh one per Robolectric test. */
    public static synchronized WorkManagerInstance getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new WorkManagerInstance(app);
        return instance;
    }

    /** Runs the worker after the delay, replacing pending work of the same name. */
    public void enqueueUniqueWork(String name, Class<? extends Worker> worker, long delayMillis) {
        Due due = new Due(name, worker, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
        cancelUniqueWork(name);
        synchronized (pending) {
            pending.put(name, due);
        }
        timers.postAtTime(due, due.at);
    }

    public void cancelUniqueWork(String name) {
        synchronized (pending) {
            Due old = pending.remove(name);
            if (old != null) timers.removeCallbacks(old);
        }
    }

    /** SystemClock.uptimeMillis() when the named work is due, or -1 when none is pending. */
    public long dueAt(String name) {
        synchronized (pending) {
            Due due = pending.get(name);
            return due == null ? -1 : due.at;
        }
    }

    private final class Due implements Runnable {
        final String name;
        final Class<? extends Worker> worker;
        final long at;

        Due(String name, Class<? extends Worker> worker, long at) {
            this.name = name;
            this.worker = worker;
            this.at = at;
        }

        @Override
        public void run() {
            synchronized (pending) {
                // A cancel or replace may have come after the timer fired.
                if (!pending.remove(name, this)) return;
            }
            ((SerialTaskExecutor) taskExecutor.o).execute(() -> {
                try {
                    // No retries here, so the result is not needed.
                    worker.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters()).doWork();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot build " + worker.getName(), e);
                }
            });
        }
    }
}

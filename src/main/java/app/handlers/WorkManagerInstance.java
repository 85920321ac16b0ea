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
    private final Map<String, Runnable> pending = new HashMap<>();

    private WorkManagerInstance(Context context) {
        this.context = context;
    }

    /** One per application context: one per process, and a fresh one per Robolectric test. */
    public static synchronized WorkManagerInstance getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new WorkManagerInstance(app);
        return instance;
    }

    /** Runs the worker after the delay, replacing pending work of the same name. */
    public void enqueueUniqueWork(String name, Class<? extends Worker> worker, long delayMillis) {
        Runnable due = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    // A cancel or replace may have come after the timer fired.
                    if (!pending.remove(name, this)) return;
                }
                ((SerialTaskExecutor) taskExecutor.o).execute(() -> {
                    try {
                        worker.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters()).doWork();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        };
        synchronized (pending) {
            cancelUniqueWork(name);
            pending.put(name, due);
            timers.postAtTime(due, SystemClock.uptimeMillis() + delayMillis);
        }
    }

    public void cancelUniqueWork(String name) {
        synchronized (pending) {
            Runnable old = pending.remove(name);
            if (old != null) timers.removeCallbacks(old);
        }
    }
}

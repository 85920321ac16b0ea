// Stand-in for the minified Sentry options: session replay, main thread checker, logger.
package io.sentry;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class A1_2 {
    private final SessionReplay sessionReplay = new SessionReplay();
    private final MainThreadChecker mainThreadChecker = new MainThreadChecker();
    private final Logger logger = new Logger();

    public SessionReplay getSessionReplay() { return sessionReplay; }
    public MainThreadChecker getMainThreadChecker() { return mainThreadChecker; }
    public Logger getLogger() { return logger; }

    public static class SessionReplay {
        public long g; // how far back the replay buffer reaches, in ms
    }

    public static class MainThreadChecker {
        public boolean a() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /** Keeps each entry as {level, message, throwable}. */
    public static class Logger {
        public final List<Object[]> entries = new ArrayList<>();

        public void o(k1_2 level, String message, Throwable throwable) {
            entries.add(new Object[] {level, message, throwable});
        }
    }
}

// Stand-in for a minified Sentry replay segment: its event (id, start) and its recording.
package io.sentry.android.replay.capture;

public class j_2 {
    public final Event a;
    public final Recording b;

    public j_2(Event a, Recording b) {
        this.a = a;
        this.b = b;
    }

    public static class Event {
        public int G; // segment index
        public long timestamp; // start, ms

        public Event(int G, long timestamp) {
            this.G = G;
            this.timestamp = timestamp;
        }
    }

    public static class Recording {
        public Iterable o; // rrweb events (io.sentry.rrweb.b_2), may be null

        public Recording(Iterable o) {
            this.o = o;
        }
    }
}

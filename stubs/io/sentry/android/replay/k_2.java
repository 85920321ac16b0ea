// Stand-in for the minified Sentry replay recorder: the frames it holds.
package io.sentry.android.replay;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    public final List<Frame> t = new ArrayList<>();

    public static class Frame {
        public final long timestamp;
        public final String screen;

        public Frame(long timestamp, String screen) {
            this.timestamp = timestamp;
            this.screen = screen;
        }
    }
}

// Stand-in for a minified Sentry replay capture strategy (buffer mode): the state the cleanup reads.
package io.sentry.android.replay.capture;

import io.sentry.A1_2;
import io.sentry.android.replay.k_2;

import java.util.ArrayList;

public class g_2 {
    public k_2 h; // the recorder; null until recording starts
    public final Object t; // the date provider (the time comes from the system clock)
    public final A1_2 r;
    public final c_2 l; // the screen the replay starts on
    public final ArrayList<j_2> v = new ArrayList<>(); // buffered segments, oldest first

    public g_2(A1_2 r, Object t, c_2 l) {
        this.r = r;
        this.t = t;
        this.l = l;
    }
}

package work;

import android.os.Trace;

/** The work configuration's tracer: marks each work operation as a named trace section. */
public final class WorkSpecRef {

    public void beginSection(String label) {
        Trace.beginSection(label);
    }

    public void endSection() {
        Trace.endSection();
    }
}

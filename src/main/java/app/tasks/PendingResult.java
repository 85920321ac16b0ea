package app.tasks;

/** A result completed at most once; later completions are ignored. */
public final class PendingResult {
    private boolean complete;
    private Object result;

    public synchronized void complete(Object value) {
        if (complete) return;
        complete = true;
        result = value;
    }

    public synchronized Object getResult() {
        return result;
    }
}

package app.tasks;

/** A result completed at most once; later completions are ignored and answer false. */
public final class PendingResult {
    private boolean complete;
    private Object result;

    public synchronized boolean complete(Object value) {
        if (complete) return false;
        complete = true;
        result = value;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        return result;
    }
}

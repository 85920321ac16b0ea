package app.handlers;

import app.platform.MidnightRefreshScheduler;

/** A work-manager operation for its serial executor; kind 1 (the only one) cancels the midnight refresh. */
public final class CancelWorkRunnable implements Runnable {
    private final WorkManagerInstance workManager;

    public CancelWorkRunnable(WorkManagerInstance workManager, int kind) {
        if (kind != 1) throw new IllegalArgumentException("Unknown kind " + kind);
        this.workManager = workManager;
    }

    @Override
    public void run() {
        workManager.cancelUniqueWork(MidnightRefreshScheduler.WORK_NAME);
    }
}

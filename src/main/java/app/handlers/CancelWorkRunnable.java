package app.handlers;

import app.platform.MidnightRefreshScheduler;

/** A work-manager operation for its serial executor; kind 1 cancels the midnight refresh. */
public final class CancelWorkRunnable implements Runnable {
    private final WorkManagerInstance workManager;

    public CancelWorkRunnable(WorkManagerInstance workManager, int kind) {
        this.workManager = workManager;
    }

    @Override
    public void run() {
        workManager.cancelUniqueWork(MidnightRefreshScheduler.WORK_NAME);
    }
}

/*
 * Runs as a WorkManager job that redraws every placed quick-capture widget and then queues its own
 * next run, so it repeats by rescheduling itself rather than through a periodic request.
 */
package com.garraren;

import app.platform.MidnightRefreshScheduler;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/** Refreshes the quick-capture widgets, then schedules the next midnight run. */
public final class MidnightRefreshWorker extends Worker {

    private static final String WORK = "acumo_widget_midnight";

    public MidnightRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override public Result doWork() {
        Context appCtx = getApplicationContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(appCtx);
        int[] ids = mgr.getAppWidgetIds(
            new ComponentName(appCtx, QuickCaptureWidgetProvider.class));
        // With no widgets placed the array is empty, and the broadcast is skipped.
        if (ids.length != 0) {
            Intent i = new Intent(appCtx, QuickCaptureWidgetProvider.class);
            i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The provider receives the standard update action with these ids, as it would for a
            // system-triggered update.
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            appCtx.sendBroadcast(i);
        }
        // Schedule the next midnight run.
        MidnightRefreshScheduler.scheduleMidnightRefresh(getApplicationContext());
        // Success is returned whether or not any widgets existed, after the next run has already
        // been scheduled.
        return Result.success();
    }
}

package app.platform;

import android.content.Context;

import java.util.Calendar;

import app.handlers.WorkManagerInstance;
import com.garraren.MidnightRefreshWorker;

/** Keeps one midnight refresh of the quick-capture widgets pending. */
public final class MidnightRefreshScheduler {
    /** The unique work name; cancelling by name must use the same one. */
    public static final String WORK_NAME = "acumo_widget_midnight";

    public static void scheduleMidnightRefresh(Context context) {
        Calendar midnight = Calendar.getInstance();
        long now = midnight.getTimeInMillis();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        WorkManagerInstance.getInstance(context)
            .enqueueUniqueWork(WORK_NAME, MidnightRefreshWorker.class, midnight.getTimeInMillis() - now);
    }
}

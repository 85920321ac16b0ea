package remoteviews;

import android.util.SizeF;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.Map;

/** API 31+ RemoteViews calls, kept apart so the provider only reaches them behind its version check. */
public final class WidgetRemoteViewsHelper {
    private WidgetRemoteViewsHelper() {}

    public static void setBarHeight(RemoteViews views, int viewId, float dp) {
        views.setViewLayoutHeight(viewId, dp, TypedValue.COMPLEX_UNIT_DIP);
    }

    /** The launcher picks the layout whose size fits the widget's current size. */
    public static RemoteViews toRemoteViews(Map<SizeF, RemoteViews> views) {
        return new RemoteViews(views);
    }
}

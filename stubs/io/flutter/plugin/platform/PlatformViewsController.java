// Stand-in for Flutter's PlatformViewsController: the platform views by id.
package io.flutter.plugin.platform;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformViewsController {
    /** Filled by the host (or a test) with the views Flutter would embed. */
    public final Map<Integer, View> views = new ConcurrentHashMap<>();

    public View getPlatformViewById(int viewId) {
        return views.get(viewId);
    }
}

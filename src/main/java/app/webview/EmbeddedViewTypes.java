/*
 * Fixed sets of fully qualified Android view class names, grouped as web views, video or surface
 * views, and map views from several map libraries, plus a shared empty-set value. The sets are
 * built once in the static initializer and hold names as strings, so a view is matched by its
 * class name rather than by a class reference.
 */
package app.webview;

import java.util.Collections;
import java.util.Set;

import app.collections.ArraySets;
import app.collections.EmptyItemSet;

import app.runtime.KotlinIntrinsics;

public abstract class EmbeddedViewTypes {
    public static final Set WEBVIEW_CLASSES;
    public static final Set VIDEO_VIEW_CLASSES;
    public static final Set MAP_VIEW_CLASSES;
    public static final EmptyItemSet EMPTY_VALUE;

    static {
        // Collections.singleton gives an immutable set with exactly one element.
        Set singleton = Collections.singleton("android.webkit.WebView");
        KotlinIntrinsics.checkExpressionNotNull("singleton(...)", singleton);
        WEBVIEW_CLASSES = singleton;
        VIDEO_VIEW_CLASSES = ArraySets.toSet(new String[]{"android.view.SurfaceView", "android.view.TextureView", "android.widget.VideoView"});
        MAP_VIEW_CLASSES = ArraySets.toSet(new String[]{"com.google.android.gms.maps.MapView", "com.google.android.gms.maps.SupportMapFragment", "com.mapbox.maps.MapView", "com.mapbox.mapboxsdk.maps.MapView", "org.osmdroid.views.MapView"});
        EMPTY_VALUE = EmptyItemSet.INSTANCE;
    }
}

// Stand-in for the home_widget plugin: only its companion's access to the widget data.
package es.antonborri.home_widget;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeWidgetPlugin {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** The preferences the Dart side writes widget values into. */
        public SharedPreferences getData(Context context) {
            return context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        }
    }
}

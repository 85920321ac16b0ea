/*
 * Builds the size-to-layout map that the widget's responsive RemoteViews is made from.
 */
package collections;

import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.SizedRemoteViews;

public final class ArrayListFactory {
    private ArrayListFactory() {}

    /** Map from the pairs, in the order given. */
    public static Map<SizeF, RemoteViews> mapOf(SizedRemoteViews[] pairs) {
        // LinkedHashMap keeps the pairs' order; a repeated size keeps its first position but takes
        // the later layout.
        Map<SizeF, RemoteViews> map = new LinkedHashMap<>();
        for (SizedRemoteViews p : pairs) map.put(p.first, p.second);
        return map;
    }
}

package app.collections;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListFilters {
    private ListFilters() {}

    /** Removes the items the predicate answers TRUE for, asking front to back. */
    public static void removeMatching(List list, Function1 predicate) {
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            if (Boolean.TRUE.equals(predicate.invoke(it.next()))) it.remove();
        }
    }
}

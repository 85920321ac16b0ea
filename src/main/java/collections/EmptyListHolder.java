/*
 * Holds one shared, unmodifiable empty list for reuse.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    private EmptyListHolder() {}

    public static final List<?> EMPTY = Collections.emptyList();
}

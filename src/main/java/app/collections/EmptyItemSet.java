/*
 * A shared set that is always empty. The inherited set methods work only from the iterator and
 * size below, so it equals any other empty set.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** The empty set; one instance. */
public final class EmptyItemSet extends AbstractSet<Object> {
    public static final EmptyItemSet INSTANCE = new EmptyItemSet();

    private EmptyItemSet() {}

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
